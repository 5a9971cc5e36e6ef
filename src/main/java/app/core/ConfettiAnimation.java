/*
 * Drives confetti with a TimeAnimator whose ticks call update. Each tick emits as many pieces as
 * the elapsed emission time allows, recomputes every piece's position from its own start time,
 * drops finished pieces and redraws an overlay view that draws the live ones. emit reads the
 * setter fields at each emission, so changing them during a run affects only pieces emitted later.
 * The pieces list is shared by update, emit and the overlay's onDraw. animate adds the overlay and
 * finish removes it and clears the animator, which lets animate run again afterwards.
 */
package app.core;

import android.animation.TimeAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Lets confetti rain over a view group. During the emission duration new pieces (made by the
 * ConfettiPieceFactory) start from random points of the bounds at the emission rate; each piece moves
 * with its own velocity (the set value plus a random deviation of up to the set deviation either
 * way), acceleration and rotation, until it leaves the parent or has lived MAX_PIECE_LIFETIME_MS.
 * The animation ends when the emission is over and no piece is left; its view is then removed.
 * Velocities are in pixels per second, accelerations in pixels per second squared, rotation in
 * degrees per second, the emission rate in pieces per second and the duration in milliseconds.
 */
public class ConfettiAnimation {

    /**
     * Caps a piece's age, so pieces that never leave the parent (for example ones with zero
     * velocity) still end. After 5000 ms a piece is dropped even while visible.
     */
    private static final long MAX_PIECE_LIFETIME_MS = 5000L;

    public interface ConfettiAnimationListener {
        void onAnimationStart(ConfettiAnimation confettiAnimation);

        void onAnimationEnd(ConfettiAnimation confettiAnimation);

        void onAnimationEventStart(AnimationEvent animationEvent);

        void onAnimationEventEnd(AnimationEvent animationEvent);
    }

    private final Context context;
    private final ConfettiPieceFactory generator;
    private final Bounds bounds;
    private final ViewGroup parent;
    private final Random random = new Random();
    private final List<Piece> pieces = new ArrayList<>();

    private float velocityX, velocityXDeviation;
    private float velocityY, velocityYDeviation;
    private float accelerationX, accelerationXDeviation;
    private float rotationalVelocity, rotationalVelocityDeviation;
    private long emissionDuration;
    private float emissionRate;
    private ConfettiAnimationListener listener;

    private ConfettiView view;
    private TimeAnimator animator;
    /**
     * Pieces emitted since animate, checked against the due count so that each tick emits only the
     * missing ones.
     */
    private int emitted;

    public ConfettiAnimation(Context context, ConfettiPieceFactory generator, Bounds bounds, ViewGroup parent) {
        this.context = context;
        this.generator = generator;
        this.bounds = bounds;
        this.parent = parent;
    }

    public ConfettiAnimation setVelocityX(float velocityX, float deviation) {
        this.velocityX = velocityX;
        this.velocityXDeviation = deviation;
        return this;
    }

    public ConfettiAnimation setVelocityY(float velocityY, float deviation) {
        this.velocityY = velocityY;
        this.velocityYDeviation = deviation;
        return this;
    }

    public ConfettiAnimation setAccelerationX(float accelerationX, float deviation) {
        this.accelerationX = accelerationX;
        this.accelerationXDeviation = deviation;
        return this;
    }

    public ConfettiAnimation setRotationalVelocity(float rotationalVelocity, float deviation) {
        this.rotationalVelocity = rotationalVelocity;
        this.rotationalVelocityDeviation = deviation;
        return this;
    }

    public ConfettiAnimation setEmissionDuration(long emissionDuration) {
        this.emissionDuration = emissionDuration;
        return this;
    }

    public ConfettiAnimation setEmissionRate(float emissionRate) {
        this.emissionRate = emissionRate;
        return this;
    }

    public ConfettiAnimation setAnimationListener(ConfettiAnimationListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Starts the animation over the parent. Does nothing while it runs already.
     */
    public void animate() {
        // A non-null animator marks a run in progress; finish sets it back to null.
        if (animator != null) {
            return;
        }
        emitted = 0;
        view = new ConfettiView(context);
        // Added last at full size, so the overlay covers the whole parent and is drawn above the
        // children already there.
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animator = new TimeAnimator();
        animator.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                // totalTime counts milliseconds since the animator started. Positions are computed
                // from absolute time, so a slow frame does not build up error.
                update(totalTime);
            }
        });
        if (listener != null) {
            listener.onAnimationStart(this);
        }
        animator.start();
    }

    private void update(long totalTime) {
        // Pieces due by now, at the emission rate, while the emission lasts.
        long emissionTime = Math.min(totalTime, emissionDuration);
        // Rate 30 per second at 500 ms gives 15 due; if 14 were emitted, one is added now.
        // emissionTime stops growing at the duration, so a run emits rate times duration over 1000
        // pieces, truncated: 30 per second for 2000 ms gives 60.
        int due = (int) (emissionRate * emissionTime / 1000f);
        while (emitted < due) {
            // Pieces emitted in one tick share that tick's time as their start, so a long frame
            // releases its backlog together.
            emit(totalTime);
            emitted++;
        }

        for (Iterator<Piece> iterator = pieces.iterator(); iterator.hasNext(); ) {
            Piece piece = iterator.next();
            piece.move(totalTime);
            // Uses the parent's current size on each tick, so a resize changes where pieces count
            // as outside.
            if (piece.isDone(totalTime, parent.getWidth(), parent.getHeight())) {
                iterator.remove();
                if (listener != null) {
                    listener.onAnimationEventEnd(piece.confetto);
                }
            }
        }
        view.invalidate();

        // Needs both conditions. With an emission duration of 0, nothing is ever due and the first
        // tick finishes the run.
        if (totalTime >= emissionDuration && pieces.isEmpty()) {
            finish();
        }
    }

    private void emit(long now) {
        AnimationEvent confetto = generator.create(random);
        // The start rotation is uniform in [0, 360) degrees.
        Piece piece = new Piece(confetto, now, bounds.randomX(random), bounds.randomY(random),
                deviate(velocityX, velocityXDeviation), deviate(velocityY, velocityYDeviation),
                deviate(accelerationX, accelerationXDeviation), random.nextFloat() * 360f,
                deviate(rotationalVelocity, rotationalVelocityDeviation));
        pieces.add(piece);
        if (listener != null) {
            listener.onAnimationEventStart(confetto);
        }
    }

    private float deviate(float value, float deviation) {
        // Maps nextFloat's [0, 1) onto [-1, 1), so value 100 with deviation 20 lands in [80, 120).
        return value + (random.nextFloat() * 2f - 1f) * deviation;
    }

    private void finish() {
        animator.cancel();
        animator = null;
        parent.removeView(view);
        view = null;
        // The listener is called last, after the animator is cleared and the view removed, so it
        // can start the animation again.
        if (listener != null) {
            listener.onAnimationEnd(this);
        }
    }

    private static final class Piece {
        final AnimationEvent confetto;
        final long startTime;
        final float startX, startY, velocityX, velocityY, accelerationX, startRotation, rotationalVelocity;
        float x, y, rotation;

        Piece(AnimationEvent confetto, long startTime, float startX, float startY, float velocityX, float velocityY,
              float accelerationX, float startRotation, float rotationalVelocity) {
            this.confetto = confetto;
            this.startTime = startTime;
            this.startX = startX;
            this.startY = startY;
            this.velocityX = velocityX;
            this.velocityY = velocityY;
            this.accelerationX = accelerationX;
            this.startRotation = startRotation;
            this.rotationalVelocity = rotationalVelocity;
            this.x = startX;
            this.y = startY;
            this.rotation = startRotation;
        }

        void move(long now) {
            float t = (now - startTime) / 1000f;
            // X follows constant acceleration while Y keeps its start velocity. For example, vx
            // 100 and ax 50 at t = 2 s give startX + 200 + 100.
            x = startX + velocityX * t + 0.5f * accelerationX * t * t;
            y = startY + velocityY * t;
            rotation = startRotation + rotationalVelocity * t;
        }

        boolean isDone(long now, int width, int height) {
            float halfWidth = confetto.getWidth() / 2f;
            float halfHeight = confetto.getHeight() / 2f;
            // Allows a margin of half the piece's size beyond each edge before the piece counts as
            // outside.
            boolean outside = x < -halfWidth || x > width + halfWidth || y < -halfHeight || y > height + halfHeight;
            return outside || now - startTime > MAX_PIECE_LIFETIME_MS;
        }
    }

    private final class ConfettiView extends View {
        ConfettiView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws in emission order, so later pieces cover earlier ones.
            for (Piece piece : pieces) {
                piece.confetto.draw(canvas, piece.x, piece.y, piece.rotation);
            }
        }
    }
}
