/*
 * Loads a level pack by deserializing packs/<index>.data from the app assets. Only the most
 * recently loaded pack is kept, in static fields, so repeated requests for the same index reuse it
 * instead of reading the asset again.
 */
package com.jalreto.game.Tangram.serial;

import com.jalreto.game.engine.Game;

import java.io.InputStream;
import java.io.ObjectInputStream;

public class PackLoader {
	static PackSerial current = null;
	static int index_current;
	public static PackSerial get(int pack, int level) {
		loadPack(pack);
		return current;
	}
	private static void loadPack(int index) {
		// Reads when nothing is loaded yet or another index is asked for. index_current is updated
		// only after the read succeeds.
		if (current==null || index_current!=index) {
			final String filename = "packs/"+index+".data";
			try {
				InputStream is = Game.getContext().getAssets().open(filename);
				ObjectInputStream os = new ObjectInputStream(is);
				current = (PackSerial)os.readObject();
				os.close();
				is.close();
			} catch (Exception e) {
				// Missing assets, stream errors and cast failures all reach callers as an
				// unchecked RuntimeException.
				throw new RuntimeException(e);
			}
			index_current = index;
		}
	}
}
