/*
 * Serializable holder for one pack's data, made of piece kinds and coordinate arrays, which
 * PackLoader reads back from assets.
 */
package com.jalreto.game.Tangram.serial;

import com.jalreto.game.Tangram.tangram.Shape;

import java.io.Serializable;

/**
 * Class for serialization
 *
 */
public class PackSerial implements Serializable {
	private static final long serialVersionUID = 1L;
	public Shape.Kind[][] kinds;
	public double[][][] coords;
}
