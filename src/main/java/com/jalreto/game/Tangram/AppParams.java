package com.jalreto.game.Tangram;

import com.jalreto.game.engine.AppParameters;

/**
 * Parameters handed to the engine: the buffer size the layout numbers assume (multiplier 1.5) and
 * the addresses of the game's pages.
 */
public class AppParams extends AppParameters {
    public AppParams() {
        bufferWidth = 480;
        bufferHeight = 800;
        facebookPage = "http://facebook.example/Tangram/";
        privacyPolicy = "http://privacy.example/Tangram/";
    }
}
