package com.jalreto.game.Tangram.tangram;

import static org.junit.Assert.assertEquals;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.Play;
import com.jalreto.game.Tangram.modCommon;
import com.jalreto.game.Tangram.common.PackManager;
import com.jalreto.game.Tangram.serial.PackSerial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * Writes the challenge packs, src/main/assets/packs/0.data to 69.data, from levels the game's own
 * Generator assembles at multiplier 1.5. Run it with: mvn -B test -Dtest=PackWriter
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class PackWriter {
    @Test
    public void writePacks() throws Exception {
        Play.start();
        assertEquals(1.5f, App.multiplier, 0);
        modCommon.random.setSeed(1);
        Shape.Kind[][] sets = { Generator.kindsTangram, Generator.kindsThirty, Generator.kindsTetris };
        File dir = new File("src/main/assets/packs");
        dir.mkdirs();
        for (int p = 0; p < PackManager.nbPacks; p++) {
            PackSerial pack = new PackSerial();
            pack.kinds = new Shape.Kind[100][];
            pack.coords = new double[100][][];
            for (int l = 0; l < 100; l++) {
                // 2 to 5 pieces through the first pack, 6 to 9 through the last.
                int n = 2 + 4 * p / (PackManager.nbPacks - 1) + 4 * l / 100;
                Shape[] shapes;
                do {
                    // The Generator gives up after its retries and then leaves pieces out.
                    shapes = new Generator(n, sets[l % 3], App.playStage).getLevel().shapes;
                } while (shapes.length != n);
                pack.kinds[l] = new Shape.Kind[n];
                pack.coords[l] = new double[n][];
                for (int i = 0; i < n; i++) {
                    Shape s = shapes[i];
                    // nextLevel negates the rotation of a mirrored piece and Shape's flip negates
                    // it back, so the assembled rotation is stored as it is.
                    pack.kinds[l][i] = s._kind;
                    pack.coords[l][i] = new double[] { s.center.x, s.center.y, s.rotation, s.flipped ? 1 : 0 };
                }
            }
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, p + ".data")))) {
                out.writeObject(pack);
            }
        }
    }
}
