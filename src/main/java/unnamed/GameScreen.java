package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Listener;
import start.core.Point;
import start.core.Rect;
import start.core.Services;

/**
 * Level play screen: top bar with time and level, board, and a hand cursor moved by keys or touch.
 */
public final class GameScreen extends Widget implements Callback, Listener {
    private AnchoredImage timeLabel;
    private TextLabel timeValue;
    private AnchoredImage levelLabel;
    private TextLabel levelValue;
    private BoardScreen board;
    private int topBarHeight;
    private int areaWidth;
    private Point dragStart;
    private Point dragPoint;
    private long elapsedMillis;
    private AnchoredImage tutorialLabel;
    private boolean showHand;
    /* Simulated mouse */
    private Point handPos;
    private Image handImage;
    private int moveDirection;
    private LevelLoader level;

    public GameScreen(final Rect rect) {
        super("gameControl", rect);
        this.topBarHeight = 30;
        this.areaWidth = 240;
        this.board = new BoardScreen(new Rect(0, 0, rect.width, rect.height));
        this.board.listener = this;
        this.showHand = true;
    }

    @Override
    public final void init() {
        this.level = new LevelLoader(((GameMain) MainCanvas.current).getLevel());
        final int n;
        n = (this.areaWidth / 2);
        this.elapsedMillis = 0L;
        (this.timeLabel = new AnchoredImage("time", new Rect(0, 0, n, this.topBarHeight), Services.imagePath.getImagePath("time"))).anchor = 20;
        this.timeLabel.setMargins(3, 0, 3, 0);
        (this.timeValue = new TextLabel("time", new Rect(0, this.timeLabel.image.getHeight(), n, this.topBarHeight - this.timeLabel.image.getHeight()), GameMain.numberFont)).setText(new StringBuffer().append((int) (this.elapsedMillis * 0.001f)).toString(), 20);
        (this.levelLabel = new AnchoredImage("level", new Rect(n, 0, n, this.topBarHeight), Services.imagePath.getImagePath("level"))).anchor = 24;
        this.levelLabel.setMargins(3, 0, 3, 0);
        (this.levelValue = new TextLabel("level", new Rect(n, this.levelLabel.image.getHeight(), n, this.topBarHeight - this.levelLabel.image.getHeight()), GameMain.numberFont)).setText(new StringBuffer().append(this.level.getLevelNumber()).toString(), 24);
        this.board.initBoard(this.level);
        this.moveDirection = 0;
        this.handPos = this.context.getCenter();
        if (this.showHand) {
            this.handImage = ImageCache.load("/hand.png");
        }
        /* timer 7 drives the elapsed-time display */
        Services.tasks.add(TimedTask.create(7, 100, null, this));
        // Level 1 also shows the how-to image.
        if (this.level.getLevelNumber() == 1) {
            this.tutorialLabel = new AnchoredImage("tutorial", new Rect(0, 0, this.context.width, this.context.height - 50 - 20), Services.imagePath.getImagePath("howto"));
            this.tutorialLabel.anchor = 36;
            this.board.showHint();
        }
    }

    public final void reset() {
        final GameScreen gameScreen = this;
        // Removes the timers before init adds 9 and 7 again, so repeated resets do not stack
        // timers and a pending level end (6) does not outlive the reset.
        Services.tasks.removeById(9);
        Services.tasks.removeById(7);
        Services.tasks.removeById(6);
        gameScreen.init();
    }

    public final void showHint() {
        this.board.showHint();
    }

    private void tryStartDrag(final Point point, final boolean fromTouch) {
        // The point is shifted to board coordinates in place, so handPos is copied before that
        // change.
        this.handPos.x = point.x;
        this.handPos.y = point.y;
        // Only one drag at a time, and only inside the enabled bounds.
        if (!this.enabled || !this.context.containsPoint(point) || this.dragStart != null) {
            return;
        }
        /* screen coordinate to board coordinate */
        final Point point2;
        (point2 = point).x -= this.context.x;
        point2.y -= this.context.y;
        this.dragStart = point.copy();
        this.dragPoint = point.copy();
        // The drag is kept only if the board accepts the start point.
        if (!this.board.pickUpAt(this.dragPoint.copy(), fromTouch)) {
            this.dragStart = null;
        }
    }

    @Override
    public final Widget keyPressed(int n, final int n2) {
        this.moveDirection = n2;
        // Key 8 toggles: first press starts a drag at the hand, second press ends it.
        if (n2 == 8) {
            if (this.dragStart == null) {
                this.tryStartDrag(this.handPos, false);
            } else {
                this.releaseAt(this.handPos.x, this.handPos.y);
            }
        }
        return null;
    }

    @Override
    public final Widget keyReleased(final int n, final int n2) {
        final Widget targetInner = super.keyReleased(n, n2);
        this.moveDirection = 0;
        return targetInner;
    }

    @Override
    public final Widget pressAt(final int n, final int n2) {
        this.tryStartDrag(new Point(n, n2), true);
        return null;
    }

    @Override
    public final Widget dragAt(final int n, final int n2) {
        this.handPos.x = n;
        this.handPos.y = n2;
        // Reports the move to the board: total offset from the start and step since the last call.
        if (!this.enabled || !this.context.contains(n, n2) || this.dragStart == null) {
            return null;
        }
        final int n3 = n - this.context.x;
        final int n4 = n2 - this.context.y;
        this.board.dragTo(n3 - this.dragStart.x, n4 - this.dragStart.y, n3 - this.dragPoint.x, n4 - this.dragPoint.y);
        this.dragPoint.x = n3;
        this.dragPoint.y = n4;
        return null;
    }

    @Override
    public final Widget releaseAt(final int n, final int n2) {
        this.handPos.x = n;
        this.handPos.y = n2;
        if (this.dragStart != null) {
            this.board.release();
            this.dragStart = null;
        }
        return null;
    }

    @Override
    public final void paint(final Graphics graphics) {
        /* store the current clipping area */
        final int clipX = graphics.getClipX();
        final int clipY = graphics.getClipY();
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        graphics.setClip(this.context.x, this.context.y, this.context.width, this.context.height);
        graphics.translate(this.context.x, this.context.y);
        super.paint(graphics);
        this.board.paint(graphics);
        this.levelLabel.paint(graphics);
        this.levelValue.paint(graphics);
        this.timeLabel.paint(graphics);
        this.timeValue.paint(graphics);
        if (this.tutorialLabel != null) {
            this.tutorialLabel.paint(graphics);
        }
        /* restore the last clipping */
        graphics.translate(-this.context.x, -this.context.y);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        if (this.showHand) {
            // Hand frames are 16 pixels wide: 0 idle, 16 while dragging.
            graphics.drawRegion(this.handImage, (this.dragStart == null) ? 0 : 16, 0, 16, 16, 0, this.handPos.x, this.handPos.y, 17);
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
        // Directions 2, 1, 5, 6 move the hand 5 pixels left, up, right, down, clamped to the
        // bounds.
        if (this.moveDirection == 2) {
            this.handPos.x -= 5;
            if (this.handPos.x < this.context.x) {
                this.handPos.x = this.context.x;
            }
        } else if (this.moveDirection == 1) {
            this.handPos.y -= 5;
            if (this.handPos.y < this.context.y) {
                this.handPos.y = this.context.y;
            }
        } else if (this.moveDirection == 5) {
            this.handPos.x += 5;
            if (this.handPos.x > this.context.getRight()) {
                this.handPos.x = this.context.getRight();
            }
        } else if (this.moveDirection == 6) {
            this.handPos.y += 5;
            if (this.handPos.y > this.context.getBottom()) {
                this.handPos.y = this.context.getBottom();
            }
        }
        if (this.moveDirection == 2 || this.moveDirection == 1 || this.moveDirection == 5 || this.moveDirection == 6) {
            // Key movement also moves any ongoing drag.
            this.dragAt(this.handPos.x, this.handPos.y);
        }
    }

    @Override
    public final void onDialogResult(final Object o, final int i) {
        // Event 3 starts the end-of-level delay.
        if (i == 3) {
            /* timer 6 finishes the level after 2000 ms */
            Services.tasks.add(TimedTask.create(6, 2000, null, this));
        }
    }

    @Override
    public final void onFired(final int i, final long n) {
        if (i == 7) {
            this.elapsedMillis += n;
            // Timer 7 fires about every 100 ms; n is the time passed since the last fire.
            this.timeValue.setText(new StringBuffer().append((int) (this.elapsedMillis * 0.001f)).toString(), 20);
        } else if (i == 6) {
            // Removed so the level ends only once.
            Services.tasks.removeById(6);
            final int levelNumber;
            // Level 28 is the last; beyond it the game end screen is shown.
            if ((levelNumber = this.level.getLevelNumber()) < 28) {
                /* unlock next level */
                ((GameMain) MainCanvas.current).setLevel(levelNumber + 1);
                MainCanvas.current.name = "game_win";
            } else {
                MainCanvas.current.name = "game_end";
            }
        }
    }
}
