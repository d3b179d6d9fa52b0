/*
 * Game view that wraps a BoardScreen under a top bar showing the elapsed seconds and the level
 * number, and turns touch or key input into drags on the board. A drag starts in tryStartDrag only
 * if the board's pickUpAt accepts it, continues through dragAt, which reports the total and step
 * offsets in board coordinates, and ends in releaseAt. Keys steer an on-screen hand: arrow keys
 * set moveDirection, each refresh moves the hand and passes it to dragAt, and FIRE starts or ends
 * a drag. Timed tasks 7 and 6 run the clock and end the level.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Listener;
import start.core.Point;
import start.core.Rect;
import start.core.Services;

public final class GameScreen extends Widget implements Callback, Listener {
    private AnchoredImage timeLabel;
    private TextLabel timeValue;
    private AnchoredImage levelLabel;
    private TextLabel levelValue;
    private BoardScreen board;
    /**
     * Each half of the bar holds a label image with the number text below it in the remaining
     * height.
     */
    private int topBarHeight;
    /**
     * Fixed at 240, so the time half and the level half are 120 pixels wide whatever the rect's
     * width.
     */
    private int areaWidth;
    /**
     * Non-null only while a drag is active; holds the press point in board coordinates.
     */
    private Point dragStart;
    /**
     * Last board position reported to the board, used to compute the step of the next move.
     */
    private Point dragPoint;
    /**
     * Sum of the elapsed values that timer 7 passes to onFired.
     */
    private long elapsedMillis;
    private AnchoredImage tutorialLabel;
    private boolean showHand;
    /* Simulated mouse */
    private Point handPos;
    private Image handImage;
    /**
     * The game action of the held key, reset to 0 by keyReleased.
     */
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
        // The level number comes from the current GameMain; LevelLoader reads that level's file.
        this.level = new LevelLoader(((GameMain) MainCanvas.current).getLevel());
        final int halfWidth = this.areaWidth / 2;
        this.elapsedMillis = 0L;
        this.timeLabel = new AnchoredImage("time", new Rect(0, 0, halfWidth, this.topBarHeight), Services.imagePath.getImagePath("time"));
        this.timeLabel.anchor = Graphics.TOP | Graphics.LEFT;
        this.timeLabel.setMargins(3, 0, 3, 0);
        // The value sits under the label image; for example, an image 12 high puts it at y 12 with
        // height 18.
        this.timeValue = new TextLabel("time", new Rect(0, this.timeLabel.image.getHeight(), halfWidth, this.topBarHeight - this.timeLabel.image.getHeight()), GameMain.numberFont);
        // Milliseconds are converted to whole seconds, truncated, so 1999 ms shows 1.
        this.timeValue.setText(String.valueOf((int) (this.elapsedMillis * 0.001f)), Graphics.TOP | Graphics.LEFT);
        this.levelLabel = new AnchoredImage("level", new Rect(halfWidth, 0, halfWidth, this.topBarHeight), Services.imagePath.getImagePath("level"));
        this.levelLabel.anchor = Graphics.TOP | Graphics.RIGHT;
        this.levelLabel.setMargins(3, 0, 3, 0);
        this.levelValue = new TextLabel("level", new Rect(halfWidth, this.levelLabel.image.getHeight(), halfWidth, this.topBarHeight - this.levelLabel.image.getHeight()), GameMain.numberFont);
        this.levelValue.setText(String.valueOf(this.level.getLevelNumber()), Graphics.TOP | Graphics.RIGHT);
        this.board.initBoard(this.level);
        this.moveDirection = 0;
        // The hand starts at the centre of this widget's rect, in screen coordinates.
        this.handPos = this.context.getCenter();
        if (this.showHand) {
            this.handImage = ImageCache.load("/hand.png");
        }
        /* timer 7 drives the elapsed-time display */
        Services.tasks.add(TimedTask.create(7, 100, null, this));
        if (this.level.getLevelNumber() == 1) {
            // On level 1 a tutorial image is anchored to the bottom left of a rect 70 pixels
            // shorter than the widget, and the board is asked for a hint.
            this.tutorialLabel = new AnchoredImage("tutorial", new Rect(0, 0, this.context.width, this.context.height - 50 - 20), Services.imagePath.getImagePath("howto"));
            this.tutorialLabel.anchor = Graphics.BOTTOM | Graphics.LEFT;
            this.board.showHint();
        }
    }

    public final void reset() {
        // Removes the timers before init adds 9 and 7 again, so repeated resets do not stack
        // timers and a pending level end (6) does not outlive the reset.
        Services.tasks.removeById(9);
        Services.tasks.removeById(7);
        Services.tasks.removeById(6);
        init();
    }

    public final void showHint() {
        this.board.showHint();
    }

    private void tryStartDrag(final Point point, final boolean fromTouch) {
        this.handPos.x = point.x;
        this.handPos.y = point.y;
        // The hand follows the point even when no drag starts. A press is ignored while disabled,
        // outside the rect, or while a drag is already active.
        if (!this.enabled || !this.context.containsPoint(point) || this.dragStart != null) {
            return;
        }
        /* screen coordinate to board coordinate */
        point.x -= this.context.x;
        point.y -= this.context.y;
        this.dragStart = point.copy();
        this.dragPoint = point.copy();
        // Copies are kept and passed, so dragStart and dragPoint stay independent of whatever
        // pickUpAt does with its argument. If the board picks nothing up, the drag is cancelled.
        if (!this.board.pickUpAt(this.dragPoint.copy(), fromTouch)) {
            this.dragStart = null;
        }
    }

    @Override
    public final Widget keyPressed(final int keyCode, final int gameAction) {
        // Any game action, FIRE included, replaces the stored direction; refresh moves the hand
        // only for the four arrow actions.
        this.moveDirection = gameAction;
        // FIRE toggles: first press starts a drag at the hand, second press ends it.
        if (gameAction == Canvas.FIRE) {
            if (this.dragStart == null) {
                this.tryStartDrag(this.handPos, false);
            } else {
                // Ends the drag at the hand's own position.
                this.releaseAt(this.handPos.x, this.handPos.y);
            }
        }
        return null;
    }

    @Override
    public final Widget keyReleased(final int keyCode, final int gameAction) {
        // The base class result is passed through after the held direction is cleared.
        final Widget target = super.keyReleased(keyCode, gameAction);
        this.moveDirection = 0;
        return target;
    }

    @Override
    public final Widget pressAt(final int x, final int y) {
        // Touch presses pass a new Point, so the hand only copies the press coordinates.
        this.tryStartDrag(new Point(x, y), true);
        return null;
    }

    @Override
    public final Widget dragAt(final int x, final int y) {
        this.handPos.x = x;
        this.handPos.y = y;
        // Reports the move to the board: total offset from the start and step since the last call.
        if (!this.enabled || !this.context.contains(x, y) || this.dragStart == null) {
            return null;
        }
        // Example: a drag started at board (50,60) and last reported at (55,60), now at (58,62),
        // reports a total of (8,2) and a step of (3,2).
        final int boardX = x - this.context.x;
        final int boardY = y - this.context.y;
        this.board.dragTo(boardX - this.dragStart.x, boardY - this.dragStart.y, boardX - this.dragPoint.x, boardY - this.dragPoint.y);
        this.dragPoint.x = boardX;
        this.dragPoint.y = boardY;
        return null;
    }

    @Override
    public final Widget releaseAt(final int x, final int y) {
        this.handPos.x = x;
        this.handPos.y = y;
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
        // Clip and translation let the board and labels draw in widget-local coordinates.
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
        // The hand is drawn after the clip and translation are restored, so it uses screen
        // coordinates and the whole screen. Frame x 0 shows it idle and 16 while dragging.
        if (this.showHand) {
            graphics.drawRegion(this.handImage, (this.dragStart == null) ? 0 : 16, 0, 16, 16, 0, this.handPos.x, this.handPos.y, Graphics.TOP | Graphics.HCENTER);
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
        // The arrow actions move the hand 5 pixels, clamped to the bounds.
        if (this.moveDirection == Canvas.LEFT) {
            this.handPos.x -= 5;
            // Each move is clamped to the rect; the right and bottom limits come from getRight and
            // getBottom.
            if (this.handPos.x < this.context.x) {
                this.handPos.x = this.context.x;
            }
        } else if (this.moveDirection == Canvas.UP) {
            this.handPos.y -= 5;
            if (this.handPos.y < this.context.y) {
                this.handPos.y = this.context.y;
            }
        } else if (this.moveDirection == Canvas.RIGHT) {
            this.handPos.x += 5;
            if (this.handPos.x > this.context.getRight()) {
                this.handPos.x = this.context.getRight();
            }
        } else if (this.moveDirection == Canvas.DOWN) {
            this.handPos.y += 5;
            if (this.handPos.y > this.context.getBottom()) {
                this.handPos.y = this.context.getBottom();
            }
        }
        // Moving the hand continues an active drag; dragAt returns early when no drag is active.
        if (this.moveDirection == Canvas.LEFT || this.moveDirection == Canvas.UP || this.moveDirection == Canvas.RIGHT || this.moveDirection == Canvas.DOWN) {
            this.dragAt(this.handPos.x, this.handPos.y);
        }
    }

    @Override
    public final void onDialogResult(final Object source, final int code) {
        // Result code 3 schedules the level end instead of ending it at once.
        if (code == 3) {
            /* timer 6 finishes the level after 2000 ms */
            Services.tasks.add(TimedTask.create(6, 2000, null, this));
        }
    }

    @Override
    public final void onFired(final int id, final long elapsed) {
        if (id == 7) {
            // Example: ten fires of 100 ms give 1000 ms, so the display shows 1.
            this.elapsedMillis += elapsed;
            // Timer 7 fires about every 100 ms; elapsed is the time passed since the last fire.
            this.timeValue.setText(String.valueOf((int) (this.elapsedMillis * 0.001f)), Graphics.TOP | Graphics.LEFT);
        } else if (id == 6) {
            // The task removes itself, so the level-end work runs once.
            Services.tasks.removeById(6);
            final int levelNumber = this.level.getLevelNumber();
            // Levels below 28 unlock the next level and show the win screen; level 28 or higher
            // goes to the final congratulation screen.
            if (levelNumber < 28) {
                /* unlock next level */
                ((GameMain) MainCanvas.current).setLevel(levelNumber + 1);
                MainCanvas.current.name = "game_win";
            } else {
                MainCanvas.current.name = "game_end";
            }
        }
    }
}
