package com.jalreto.game.Tangram.tangram;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.Play;
import com.jalreto.game.Tangram.common.HUD;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;

/** Puts every piece of the level in its place by touches: drags, turns and Flip. */
public class Player {
    final Play play;

    public Player(Play play) {
        this.play = play;
    }

    Level level() {
        return App.playStage.game.level;
    }

    public int pieces() {
        return level().shapes.length;
    }

    public void solveLevel() {
        solveLevel(0, 0);
    }

    /** Drops each piece off its place by dx, dy, so that only the snap to corners puts it right. */
    public void solveLevel(float dx, float dy) {
        for (Shape s : level().shapes.clone()) {
            drag(s, s.answerCenter);
            if (s.flipped != s.answerFlip) {
                Button flip = App.playStage.game.flip;
                play.tap(flip.getX() + flip.getW() / 2f, flip.getY() + flip.getH() / 2f);
                play.idle(300);
            }
            turn(s, s.answerRotation - s.targetRotation);
            drag(s, new PointF(s.answerCenter.x + dx, s.answerCenter.y + dy));
        }
    }

    /** Turns piece i a quarter on in the middle of the screen, the finger ending straight below its centre, and puts it back; gives the turn made. */
    public int turnOn(int i) {
        Shape s = level().shapes[i];
        PointF from = new PointF(s.center.x, s.center.y);
        drag(s, new PointF(Game.getBufferWidth() / 2f, Game.getBufferHeight() / 2f));
        s.center.x = Math.round(s.center.x);
        s.targetCenter.set(s.center);
        int rotation = s.targetRotation;
        turn(s, 90);
        drag(s, from);
        return s.targetRotation - rotation;
    }

    /** How far the farthest piece lies from its place. */
    public double worstOffset() {
        double worst = 0;
        for (Shape s : level().shapes) {
            worst = Math.max(worst, dist(s.center, s.answerCenter.x, s.answerCenter.y));
        }
        return worst;
    }

    /** Unselects the selected piece when a touch on s would turn or move it instead (touches land on whole pixels). */
    void select(Shape s) {
        Level level = level();
        if (level.selected != null && level.selected != s && dist(level.selected.center, s.center.x, s.center.y) < Shape.outerRadius + 2) {
            PointF free = freeSpot(level.selected);
            play.tap(free.x, free.y);
        }
    }

    /** A point of the play area away from every piece, where a tap only unselects. */
    PointF freeSpot(Shape selected) {
        for (int y = HUD.marginTop + 5; y < Game.getBufferHeight() - HUD.marginBottom; y += 5) {
            for (int x = 5; x < Game.getBufferWidth() - 5; x += 5) {
                boolean free = dist(selected.center, x, y) > Shape.outerRadius;
                for (Shape o : level().shapes) {
                    free &= dist(o.center, x, y) > Shape.innerRadius;
                }
                if (free) {
                    return new PointF(x, y);
                }
            }
        }
        throw new AssertionError("no free spot");
    }

    static double dist(PointF c, float x, float y) {
        return Math.hypot(c.x - x, c.y - y);
    }

    void drag(Shape s, PointF to) {
        select(s);
        float x = s.center.x, y = s.center.y;
        play.touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 4; i++) {
            play.touch(MotionEvent.ACTION_MOVE, x + (to.x - x) * i / 4, y + (to.y - y) * i / 4);
        }
        play.touch(MotionEvent.ACTION_UP, to.x, to.y);
        play.idle(300);
    }

    /** Turns the selected piece by a finger moving round it, between its move and turn rings. */
    void turn(Shape s, int degrees) {
        degrees = ((degrees % 360) + 540) % 360 - 180;
        if (degrees == 0) {
            return;
        }
        double r = (Shape.innerRadius + Shape.outerRadius) / 2;
        for (int start = 0; start < 360; start += 15) {
            if (arcInside(s.center, r, start, degrees)) {
                for (int i = 0; i <= 4; i++) {
                    double a = Math.toRadians(start + degrees * i / 4.0);
                    play.touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                            (float) (s.center.x + r * Math.cos(a)), (float) (s.center.y + r * Math.sin(a)));
                }
                double a = Math.toRadians(start + degrees);
                play.touch(MotionEvent.ACTION_UP, (float) (s.center.x + r * Math.cos(a)), (float) (s.center.y + r * Math.sin(a)));
                play.idle(300);
                return;
            }
        }
        throw new AssertionError("no room to turn");
    }

    /** Whether the whole arc stays on the play area, off the Flip button. */
    boolean arcInside(PointF c, double r, int start, int degrees) {
        Button flip = App.playStage.game.flip;
        for (int i = 0; i <= 20; i++) {
            double a = Math.toRadians(start + degrees * i / 20.0);
            double x = c.x + r * Math.cos(a), y = c.y + r * Math.sin(a);
            if (x < 1 || x > Game.getBufferWidth() - 2 || y < HUD.marginTop + 1 || y > flip.getY() - 2) {
                return false;
            }
        }
        return true;
    }
}
