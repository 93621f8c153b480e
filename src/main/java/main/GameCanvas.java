/*
 * Runs every screen of the game from the inherited `screen` number. `paint` draws into a 240x320
 * back buffer and picks the drawing for the current screen. `keyPressed` and the onKey/draw
 * overrides change screens through `setScreen`, which remembers the previous screen so Back keys
 * and the story screens know where to return. Drawing mixes direct Graphics calls with Renderer
 * sprites queued by depth; `paint` then flushes, sorts and renders layers 0 to 2 before copying
 * the buffer out. A shared fade (`fadeStep` 0..8, `fadingIn`, `transitionActive`) gates several
 * switches, which wait for `fadeStep` to reach 8. `gameState`, `primaryMenu` and `barAnimWidth`
 * are static and outlive any one screen.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import unnamed.CharText;
import unnamed.Item;
import unnamed.ImageLoader;
import unnamed.ImageSource;
import unnamed.Renderer;
import unnamed.TaskQueue;
import unnamed.TextPager;

public final class GameCanvas extends unnamed.GameView
{
    /**
     * Set to this in the constructor, so static callers can reach the canvas only after
     * construction.
     */
    public static GameCanvas instance;
    /**
     * Created in the constructor. Most screens read `mainActor`, `flags`, `stage` and
     * `pendingItem` from it, and the static getters below delegate to it.
     */
    public static Hud gameState;
    private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);        // game font
    /**
     * Set by startFadeIn, startFadeOut and drawGameplay when the actor is removed. Cleared by
     * drawLoading while loading is unfinished and by the return-to-main-menu key handlers. While
     * it is false, updateFade neither draws stripes nor moves fadeStep.
     */
    private static boolean transitionActive;                  // is a fade transition running?
    private Image backBuffer;                                  // back buffer (240x320)
    private Graphics bufferGraphics;                           // graphics of the back buffer
    private static int textWidth;                             // for "any key to continue" text
    /**
     * Shared by drawIntro and drawStoryScreen. The intro cycles it 0..7 over 180-pixel cells of
     * image 100, then 0..12 over idleFrames. On the story screens it plays one pass of the
     * page-turn animation. Both paths leave it at 0 when they finish.
     */
    private int frameIndex;
    /**
     * Story pager for screens 22 and 25. drawStoryScreen creates it lazily. It is set to null
     * before entering screen 22 and when a story screen exits, so the next story screen builds a
     * fresh pager with its own text.
     */
    private TextPager dialog;
    /**
     * Set when the confirm key turns a story page. drawStoryScreen then runs frameIndex up to 8
     * and clears it, which plays the page-turn cells once.
     */
    private boolean confirmPressed;
    /**
     * Vertical bob offset 0..3 for the arrow shown once a story page is fully revealed.
     */
    private int arrowFrame;
    private String storyIntro;
    private String storyEnding;
    /**
     * Width in pixels of each of the 45 fade stripes, which are spaced 8 apart. At 8 every column
     * is covered and the view is fully black; at 0 nothing is covered. Several screens switch only
     * when it equals exactly 8.
     */
    private int fadeStep;
    /**
     * true makes updateFade grow fadeStep toward 8 (covering the screen); false shrinks it toward
     * 0 (revealing it).
     */
    private boolean fadingIn;
    /**
     * Ranges from -1 to 4 and is the index of the last lit volume bar. The start value 2 matches
     * the three true entries in volumeBars.
     */
    private byte volumeLevel;
    private TextPager aboutPanel;
    /**
     * On options screen 23, true means the sound on/off row has focus and false means the volume
     * bar row has focus. Left and right keys act on whichever row is focused.
     */
    private boolean optionRowSelected;

    private int[][] tileSources;                              // source regions in image 212 for the option labels [x,y,w,h]
    private boolean[] volumeBars;                             // volume bar fill state
    /**
     * Intro animation phase from 0 to 4, advanced only by drawIntro. Phase 4 ends the intro and
     * moves to screen 3.
     */
    private int transitionPhase;
    private int rotateFrame;
    /**
     * Offsets reused by every intro phase. They are set back to 0 whenever a phase hands over to
     * the next, because each phase measures its own motion from 0.
     */
    private int scrollX;
    private int scrollY;
    /**
     * Intro phase 2 flag: false while image 176 slides in diagonally, true while it drifts down
     * and out.
     */
    private boolean bounceDone;
    private int spriteFrame;
    private TextPager helpPanel;
    /**
     * Screen that was active when hideNotify switched to pause screen 1000. The next key press
     * restores it.
     */
    private int savedScreen;
    private int spinFrame;
    /**
     * Main-menu entries. Each value is a 23-pixel row in image 104 and also a case in
     * onKeyMainMenu.
     */
    private int[] menuItems = {0, 1, 2, 3, 4, 5, 6};
    private int blinkFrame;
    /**
     * Horizontal scroll offsets for the two moving background layers of the main menu. They wrap
     * independently.
     */
    private int bgOffsetX;
    private int bgOffsetY;
    private int birdFrame;
    private int slideOffset;                                  // menu reveal slide
    private int optionIndex;                                  // selected option row
    private int dropOffset;                                   // logo drop

    /**
     * Per-frame step of dropOffset. It falls by 5 each frame down to a floor of 5, so the pause
     * logo decelerates as it lands. onKeyPause resets it to 50 after an option is chosen, so the
     * drop replays next time.
     */
    private int dropSpeed;
    private int flashFrame;
    /**
     * 0..5. Image 27 under the highlighted pause option is drawn bounceLevel << 2 pixels wide, so
     * at most 20.
     */
    private int bounceLevel;

    private int itemHeight;                                   // item height + spacing

    /**
     * Pages 1 to 3 of item screen 20. Their third constructor argument is 200 minus one, two and
     * three item heights, which lines up with the page-tab y of 205 minus the same multiples set
     * in paint.
     */
    private ActorList firstMenu;
    private ActorList secondMenu;
    private ActorList thirdMenu;
    /**
     * Cursor on screen 20. Values 0..7 index the active menu's members; 8 means the page tab. That
     * is why slotPositions has nine rows.
     */
    private int selectedSlot;
    /**
     * Item page 0..3. paint maps it to primaryMenu, firstMenu, secondMenu or thirdMenu.
     */
    private int pageIndex;
    /**
     * Assigned in paint from pageIndex on every frame of screen 20. keyPressed uses it for cursor
     * moves and item transfers.
     */
    private ActorList activeMenu;
    /**
     * true after a first confirm has picked an item slot. The second confirm performs the move or
     * swap and clears it.
     */
    private boolean selectingMode;
    /**
     * Screen position of each item slot: rows 0..size-1 are copied from the active menu's items
     * each frame, and row 8 holds the page tab. The cursor and the pick highlight are drawn from
     * these values.
     */
    private int[][] slotPositions;
    /**
     * Position of the slot picked by the first confirm. It stays fixed while selectingMode blinks
     * a rectangle around it.
     */
    private int[] dragOrigin;
    /**
     * 1 slides the item menus off to the left to reveal the stats page; 0 slides them back. Keys 9
     * and 7 on screen 20 set it.
     */
    private int scrollDirection;
    private TiledBar statsPanel;
    /**
     * Running sum of the same ±40 steps applied to the menu spacing. The stats panel, its icons
     * and its numbers add it to their x so they move with the menus.
     */
    private int scrollShift;
    private int iconFrame;
    /**
     * Quest hint shown in the stats panel. It is built on first match and nulled when gameplay
     * opens screen 20, so each visit shows the hint for the current progress.
     */
    private TextPager tipPanel;
    /**
     * Pairs of progress value and hint text. paint parses the first string with Integer.parseInt
     * every frame and shows the hint whose value equals flags[2] exactly. If no entry matches, no
     * hint appears.
     */
    private String[][] questEvents;
    /**
     * Item pages 2 and 3 unlocked by story progress. They are set in paint and cleared only in
     * resetGame. keyPressed also reads them to cap pageIndex.
     */
    private boolean[] unlockedFlags;
    private int goldIconFrame;
    /**
     * Item picked by the first confirm on screen 20, or null when the pick was the page tab or the
     * pending item.
     */
    private Object draggedItem;
    private ActorList sourceMenu;
    /**
     * Key code of the most recent press, or -1111111 after a release. Static so other classes can
     * read it through getLastKey.
     */
    private static int lastKey;
    /**
     * Index into the face-animation frames chosen in drawBattleHud by actor state. It wraps
     * whenever it passes the end of the current array.
     */
    private int tickFrame;
    /**
     * Displayed width of the experience gauge. drawBattleHud moves it one pixel per frame toward
     * its target.
     */
    private int gaugeFill;
    /**
     * Cell 0..3 of the pending-item effect animation.
     */
    private int wheelFrame;
    private int pointerCount;                                 // pointer count (tracking)
    private int[] pointerXs;                                  // tracked pointer X positions
    private int[] pointerYs;                                  // tracked pointer Y positions

    /**
     * Item page 0. It is created in the static initializer and so outlives canvas construction.
     * resetGame empties its members on each new or loaded game.
     */
    public static ActorList primaryMenu;
    /**
     * Starts at 101, the full HP bar width, and drawBattleHud moves it one pixel per frame toward
     * the actor's current HP width.
     */
    public static int barAnimWidth;                           // progress bar animation width

    /**
     * Main-menu selection. Left and right wrap it over 0..menuItems.length-1; the main-menu
     * confirm key acts on its value.
     */
    public int menuIndex;

    // --- Constructor ---

    public GameCanvas(MIDlet dlet)
    {
        super(dlet);
        storyIntro = "$4从前有个叫艾瑞斯的王国，那是一个美丽的王国，那里的人们生活安逸，然而有一天，一条恶龙袭击的王国，艾瑞斯女王拿起她的宝剑和恶龙对战，在大法师莫吉克的帮助下打败了恶龙，从此艾瑞斯王国又恢复了往日的平静。就这样平安的度过了16年，女王艾瑞斯病逝，年仅14岁的小公主艾瑞娜继承了王位，故事由此开始了。。。";
        storyEnding = "$4艾瑞娜女王用自己的勇气战胜了恶龙，我们的故事也就此告一段落，但是往往一个故事的结束意味着另一个故事的开始，尽请期待。。。。。。";
        volumeLevel = 2;
        optionRowSelected = true;
        tileSources = new int[][]{{0, 0, 22, 11}, {22, 0, 22, 11}, {44, 0, 11, 11}, {55, 0, 11, 11}};
        volumeBars = new boolean[]{true, true, true, false, false};
        dropSpeed = 50;
        // Item row height, taken from image 21. It works here because the static initializer has
        // already given ImageLoader its source before any constructor runs.
        itemHeight = ImageLoader.getImage(21).getHeight() + 5;
        firstMenu = new ActorList(1, 5, 200 - itemHeight);
        secondMenu = new ActorList(1, 5, 200 - 2 * itemHeight);
        thirdMenu = new ActorList(1, 5, 200 - 3 * itemHeight);
        // Eight item slots plus row 8 for the page tab.
        slotPositions = new int[9][2];
        dragOrigin = new int[2];
        questEvents = new String[][]{{"-10", "$1和村民聊天体察民情。"}, {"-8", "$1去盗贼营地打败盗贼头领。"}, {"-5", "$1和玛尔小镇村长谈谈。"}, {"0", "$1前往霍尔斯森林。"}, {"10", "$1返回城堡。"}, {"11", "$1问问村民发生了什么事。"}, {"12", "$1返回城堡。"}, {"15", "$1去龙之谷看个究竟。"}, {"20", "$1去霍尔斯森林寻找圣水。"}, {"25", "$1返回城堡将圣水交给莫吉克。"}, {"30", "$1打败恶龙。"}};
        unlockedFlags = new boolean[2];
        // Room for 100 recorded presses. pointerPressed stops recording once full.
        pointerXs = new int[100];
        pointerYs = new int[100];

        setFullScreenMode(true);
        // The clip matches the 240x320 back buffer made below. Every screen derives its layout
        // from Renderer's clip values.
        Renderer.resetClip(240, 320);

        // Create the core components
        gameState = new Hud(this);
        instance = this;
        // Screen 0 is the first screen passed to the base view's paint through the default branch.
        screen = 0;
        new SystemScreen(this);

        // Create the back buffer image
        backBuffer = Image.createImage(240, 320);
        bufferGraphics = backBuffer.getGraphics();

        // Set up the text renderer with the system font
        Renderer.setFont(font);
        // TextPager wraps text using the width of one wide glyph plus a space, measured with the
        // same small system font set just above.
        TextPager.setCharWidth(Renderer.getFont().stringWidth("字 "));
        // Six RGB values handed to CharText as its colour palette.
        CharText.setPalette(new int[]{0, 16777215, 65280, 16711935, 16774357, 1136670});
    }

    // ============================================================
    //  GameView overrides
    // ============================================================

    public final void paint(Graphics graphics)
    {
        // Every branch draws into the back buffer; the real Graphics is only touched by the final
        // drawImage copy.
        Graphics buf = bufferGraphics;
        // Screens with their own drawing are handled here. The default branch lets the base view
        // paint and copies the buffer immediately, returning before the Renderer flush and layer
        // rendering at the end.
        switch (screen)
        {
            // Screen 3 uses the base drawing, with the fade stripes queued on top so a new game
            // can fade out of the main menu.
            case 3:
                super.paint(buf);
                updateFade();
                break;
            // Gameplay. The solid fill goes straight onto the buffer before Renderer renders its
            // queued layers below, so it ends up beneath everything queued through Renderer by
            // drawGame and drawBattleHud.
            case 5:
                drawGameplay(buf);
                updateFade();
                buf.setColor(8189695);
                buf.fillRect(0, 0, Renderer.getClipWidth(), Renderer.getClipHeight());
                break;
            // Item and stats screen: it draws the game behind it, then the item pages, the cursor
            // and the sliding stats panel.
            case 20:
            {
                gameState.drawGame(buf);
                drawBattleHud(gameState.mainActor);
                short clipX = Renderer.getClipX();

                // Key 57 sets direction 1 and slides all menus left by 40 per frame until
                // firstMenu reaches -240; key 55 slides them back until spacing reaches 5.
                // scrollShift tracks the same offset so the icons, panel and stats move with the
                // menus.
                if (scrollDirection == 1)
                {
                    // For example, from spacing 5 the slide runs 5, -35, ..., -235, -275 and stops
                    // there. Sliding back adds 40 seven times and lands on 5 again, so both
                    // directions take seven frames and scrollShift ends at -280 or back at its
                    // starting value.
                    if (firstMenu.spacing > -240)
                    {
                        firstMenu.spacing -= 40;
                        secondMenu.spacing -= 40;
                        thirdMenu.spacing -= 40;
                        primaryMenu.spacing -= 40;
                        scrollShift -= 40;
                    }
                }
                else if (scrollDirection == 0 && firstMenu.spacing < 5)
                {
                    firstMenu.spacing += 40;
                    secondMenu.spacing += 40;
                    thirdMenu.spacing += 40;
                    primaryMenu.spacing += 40;
                    scrollShift += 40;
                }

                // firstMenu is painted whether or not it is unlocked; only the second and third
                // pages wait for story progress.
                firstMenu.paint(buf);
                // Pages unlock from story progress: page two once flags[2] reaches 0, page
                // three once it reaches 10. The flags are only set here and cleared in resetGame,
                // so an unlock survives later drops in progress.
                if (gameState.flags[2] >= 0)
                {
                    unlockedFlags[0] = true;
                }
                if (gameState.flags[2] >= 10)
                {
                    unlockedFlags[1] = true;
                }
                if (unlockedFlags[0])
                {
                    secondMenu.paint(buf);
                }
                if (unlockedFlags[1])
                {
                    thirdMenu.paint(buf);
                }
                primaryMenu.paint(buf);

                // slot 8 is the page tab
                slotPositions[8][0] = clipX + 10 + scrollShift;
                // activeMenu is chosen here every frame, so a pageIndex change from keyPressed
                // takes effect on the next paint. The tab y is 5 below the same base value each
                // menu was built with.
                switch (pageIndex)
                {
                    case 0:
                        slotPositions[8][1] = 205;
                        activeMenu = primaryMenu;
                        break;
                    case 1:
                        slotPositions[8][1] = 205 - itemHeight;
                        activeMenu = firstMenu;
                        break;
                    case 2:
                        slotPositions[8][1] = 205 - 2 * itemHeight;
                        activeMenu = secondMenu;
                        break;
                    case 3:
                        slotPositions[8][1] = 205 - 3 * itemHeight;
                        activeMenu = thirdMenu;
                        break;
                }

                // Refreshes the slot rows from the active menu's items, so the cursor follows
                // items that move as the menus scroll.
                for (int si = 0; si < activeMenu.members.size(); si++)
                {
                    Item slotItem = (Item) activeMenu.members.elementAt(si);
                    slotPositions[si][0] = slotItem.posX;
                    slotPositions[si][1] = slotItem.posY;
                }
                if (selectingMode)
                {
                    // While a slot is picked, its rectangle alternates between two colours on even
                    // and odd frames.
                    Renderer.drawRect(dragOrigin[0] - 4, dragOrigin[1] - 2, 24, 24, unnamed.GameView.frameCount % 2 == 0 ? 16711680 : 16777215, false, (byte) 20, 100, 0);
                }
                // The cursor is cell 1 of image 4, drawn 5 left of and 5 below the selected slot's
                // stored position.
                Renderer.drawImage((short) 4, slotPositions[selectedSlot][0] - 5, slotPositions[selectedSlot][1] + 5, 17, 0, 17, 24, (byte) 20, (byte) 0, 100, 0);


                // Four icons from image 177 sit at x offsets 190 to 315, mostly past the 240-pixel
                // screen until scrollShift goes negative, so they arrive with the stats page.
                // iconFrame 0..3 moves the mirrored one right and the one at 290 left, so the two
                // pulse in opposite directions.
                Renderer.drawImage((short) 177, clipX + 215 + iconFrame + scrollShift, 70, 0, 0, 21, 21, (byte) 20, (byte) Sprite.TRANS_MIRROR, 100, 0);


                Renderer.drawImage((short) 177, clipX + 190 + scrollShift, 70, 42, 0, 21, 21, (byte) 20, (byte) 0, 100, 0);
                Renderer.drawImage((short) 177, clipX + 290 - iconFrame + scrollShift, 70, 0, 0, 21, 21, (byte) 20, (byte) 0, 100, 0);
                Renderer.drawImage((short) 177, clipX + 315 + scrollShift, 70, 21, 0, 21, 21, (byte) 20, (byte) 0, 100, 0);
                iconFrame++;
                iconFrame %= 4;

                // The panel is built once on first use; afterwards only its position is moved each
                // frame to follow the scroll.
                if (statsPanel == null)
                {
                    statsPanel = new TiledBar(clipX + 10 + 280, 90, 220, 140, LevelData.panelFrameTiles);
                }
                // With scrollShift 0 the panel starts 290 pixels right of the clip, off screen.
                // After the full slide of -280 it sits at clipX + 10, the x the panel was first
                // built with minus 280.
                int panelX = clipX + 290 + scrollShift;
                statsPanel.bounds.x = panelX;
                statsPanel.bounds.y = 90;
                Renderer.addSprite(statsPanel, 100, 0);
                // Rows 0, 2, 1 and 4 of image 178 (each 19 tall) are stacked 23 apart as the four
                // stat labels. Row 3 (source y 57) is drawn separately beside the first one.
                int[] labelFrames = new int[]{0, 2, 1, 4};
                for (int pi = 0; pi < labelFrames.length; pi++)
                {

                    Renderer.drawImage((short) 178, panelX + 10, 100 + pi * 23, 0, labelFrames[pi] * 19, 47, 19, (byte) 20, (byte) 0, 100, 0);
                }


                Renderer.drawImage((short) 178, panelX + 90, 100, 0, 57, 47, 19, (byte) 20, (byte) 0, 100, 0);

                // Scans every quest entry each frame, but a pager is built only while tipPanel is
                // null, so the first entry whose value equals flags[2] wins. For example, flags[2]
                // of 10 shows the hint for the return-to-castle entry with value 10.
                int[] questProgress = new int[questEvents.length];
                for (int pi = 0; pi < questEvents.length; pi++)
                {
                    questProgress[pi] = Integer.parseInt(questEvents[pi][0]);
                    if (questProgress[pi] == gameState.flags[2] && tipPanel == null)
                    {
                        tipPanel = new TextPager(questEvents[pi][1], 150, 80);
                        tipPanel.advance(true);
                    }
                }
                if (tipPanel != null)
                {
                    tipPanel.setOffset(panelX + 50, 170);
                    Renderer.addSprite(tipPanel, 100, 0);
                }

                int statAtk = gameState.mainActor.attackPower;
                // Defense is shown ten times its stored value.
                int statDef = gameState.mainActor.defense * 10;
                int statHpCur = gameState.mainActor.health;
                int statHpMax = gameState.mainActor.maxHealth;
                int statScore = gameState.mainActor.score;
                int statScoreGoal = gameState.mainActor.scoreGoal;
                int statGold = gameState.mainActor.gold;

                // HP and score are drawn as current value, separator cell 10 of image 94 (source x
                // 160), then the second value. For example, health 85 has two digits, so the
                // separator lands at panelX + 92 and maxHealth starts at panelX + 108.
                drawNumber(94, statAtk, panelX + 50, 100, 16, 20, 100);
                drawNumber(94, statDef, panelX + 150, 100, 16, 20, 100);
                drawNumber(94, statHpCur, panelX + 60, 122, 16, 20, 100);
                Renderer.drawImage((short) 94, panelX + 60 + (countDigits(statHpCur, 0) << 4), 122, 160, 0, 16, 20, (byte) 20, (byte) 0, 100, 0);
                drawNumber(94, statHpMax, panelX + 76 + (countDigits(statHpCur, 0) << 4), 122, 16, 20, 100);
                drawNumber(94, statScore, panelX + 60, 145, 16, 20, 100);
                Renderer.drawImage((short) 94, panelX + 60 + (countDigits(statScore, 0) << 4), 145, 160, 0, 16, 20, (byte) 20, (byte) 0, 100, 0);
                drawNumber(94, statScoreGoal, panelX + 76 + (countDigits(statScore, 0) << 4), 145, 16, 20, 100);
                // Right-aligns the gold: with three digits the icon starts 48 pixels left of
                // panelX + 185.
                int goldIconX = panelX + 185 - (countDigits(statGold, 0) << 4);

                // The gold icon cycles through four 16-pixel cells of image 88 using
                // goldIconFrame.
                Renderer.drawImage((short) 88, goldIconX, 205, 16 * goldIconFrame, 0, 16, 16, (byte) 20, (byte) 0, 100, 0);


                goldIconFrame++;
                goldIconFrame %= 4;


                // Right-aligned like the icon above, so the last digit of the gold always ends
                // near panelX + 221.
                drawNumber(94, statGold, panelX + 205 - (countDigits(statGold, 0) << 4), 203, 16, 20, 100);
                break;
            }
            // Game-over screen: a full-clip rectangle at depth 10 with the actor repositioned to
            // clipX + 100 and painted on top, centred text and one soft-key label.
            case 21:
            {
                short clipX = Renderer.getClipX();
                short clipY = Renderer.getClipY();
                short clipW = Renderer.getClipWidth();
                short clipH = Renderer.getClipHeight();
                Renderer.drawRect(clipX, clipY, clipW, clipH, 0, true, (byte) 20, 10, 0);
                gameState.mainActor.posX = clipX + 100;
                gameState.mainActor.paint(buf);
                Renderer.drawText("游戏结束", clipX + (clipW >> 1), clipY + (clipH >> 1), 16777215, (byte) 3, 13, 0);
                drawSoftLabel("返回主菜单", false);
                break;
            }
            // Opening story. The fade is drawn after the text so the stripes cover it.
            case 22:
                drawStoryScreen(buf, storyIntro);
                updateFade();
                break;
            // Options screen. It shows the sound row built from image 212 label tiles, five volume
            // bars and a highlight rectangle on the focused row.
            case 23:
            {
                short clipX = Renderer.getClipX();
                short clipY = Renderer.getClipY();
                short clipW = Renderer.getClipWidth();
                short clipH = Renderer.getClipHeight();
                Renderer.drawRect(clipX, clipY, clipW, clipH, 0, true, (byte) 20, 13, 0);
                Renderer.drawImage(28, clipX, clipY, (byte) 20, (byte) 0, 13, 0);
                Renderer.drawImage((short) 104, clipX + (clipW - 80) / 2, clipY + 55, 0, 69, 80, 23, (byte) 20, (byte) 0, 13, 0);
                int centerY = clipY + (clipH >> 1);
                int centerX = clipX + (clipW >> 1);
                int labelWidth = ImageLoader.getImage(212).getWidth();
                int labelHeight = ImageLoader.getImage(212).getHeight();
                // tileSources rows 0 and 1 are 22-pixel labels; rows 2 and 3 are 11-pixel marks.
                // Label 0 is drawn twice on the sound row, at centerX - 60 and centerX + 30, each
                // followed by a different mark. Label 1 sits alone on the volume row below.
                Renderer.drawImage((short) 212, centerX - 60, centerY - (labelHeight << 2), tileSources[0][0], tileSources[0][1], tileSources[0][2], tileSources[0][3], (byte) 20, (byte) 0, 15, 0);
                Renderer.drawImage((short) 212, centerX - (60 - labelWidth / 3), centerY - (labelHeight << 2), tileSources[2][0], tileSources[2][1], tileSources[2][2], tileSources[2][3], (byte) 20, (byte) 0, 15, 0);
                Renderer.drawImage((short) 212, centerX + 30, centerY - (labelHeight << 2), tileSources[0][0], tileSources[0][1], tileSources[0][2], tileSources[0][3], (byte) 20, (byte) 0, 15, 0);
                Renderer.drawImage((short) 212, centerX + (30 + labelWidth / 3), centerY - (labelHeight << 2), tileSources[3][0], tileSources[3][1], tileSources[3][2], tileSources[3][3], (byte) 20, (byte) 0, 15, 0);
                Renderer.drawImage((short) 212, centerX - 60, centerY + 10, tileSources[1][0], tileSources[1][1], tileSources[1][2], tileSources[1][3], (byte) 20, (byte) 0, 15, 0);
                // Bars are 25 apart and each is 8 pixels taller than the last, with a shared
                // bottom at centerY + 75. For example, bar 2 starts at centerY + 44 and is 31
                // tall. Whether a bar is filled comes from volumeBars.
                for (int bar = 0; bar < 5; bar++)
                {
                    Renderer.drawRect(centerX - 62 + bar * 25, centerY + 60 - (bar << 3), 15, 15 + (bar << 3), 16776960, volumeBars[bar], (byte) 0, 15, 0);
                }
                int cursorX;
                int cursorY;
                // On the sound row the highlight moves 90 to the right when music is disabled.
                // centerX - 65 + 90 puts it 5 pixels left of the second label at centerX + 30, so
                // the highlight marks the current on/off state.
                if (optionRowSelected)
                {
                    cursorX = centerX - 65 + (MusicPlayer.isEnabled() ? 0 : 90);
                    cursorY = centerY - (labelHeight << 2) - 5;
                }
                else
                {
                    cursorX = centerX - 65;
                    cursorY = centerY + 5;
                }
                Renderer.drawRect(cursorX, cursorY, labelWidth / 2 + 10, labelHeight + 10, 6579300, true, (byte) 20, 14, 0);
                drawSoftLabel("返回", false);
                break;
            }
            // Confirmation screen reached from the pause menu, with one label on each soft key.
            // keyPressed handles its answers.
            case 24:
            {
                short clipX = Renderer.getClipX();
                short clipY = Renderer.getClipY();
                short clipW = Renderer.getClipWidth();
                short clipH = Renderer.getClipHeight();
                int centerX = clipX + (clipW >> 1);
                int centerY = clipY + (clipH >> 1);
                Renderer.fillClip(0);
                Renderer.drawText("不保存返回主菜单?", centerX, centerY, 16777215, (byte) 3, 1, 0);
                drawSoftLabel("是", true);
                drawSoftLabel("否", false);
                break;
            }
            case 25:
                updateFade();
                drawStoryScreen(buf, storyEnding);
                break;
            // Sound prompt using the same layout as screen 24. Either answer leads to screen 11.
            case 109:
            {
                short clipX = Renderer.getClipX();
                short clipY = Renderer.getClipY();
                short clipW = Renderer.getClipWidth();
                short clipH = Renderer.getClipHeight();
                int centerX = clipX + (clipW >> 1);
                int centerY = clipY + (clipH >> 1);
                Renderer.fillClip(0);
                Renderer.drawText("是否开启音效?", centerX, centerY, 16777215, (byte) 3, 1, 0);
                drawSoftLabel("是", true);
                drawSoftLabel("否", false);
                break;
            }
            case 444:
                SystemScreen.drawExit(buf);
                break;
            // Suspended screen set by hideNotify. It stops the music on every repaint and draws
            // its prompt directly onto the buffer, centred using the measured text width.
            case 1000:
                MusicPlayer.stopTrack();
                buf.setColor(0);
                buf.fillRect(0, 0, 240, 320);
                buf.setColor(16777215);
                textWidth = Renderer.getFont().stringWidth("按任意键继续 ");
                buf.drawString("按任意键继续", (240 - textWidth) / 2, 160, 36);
                break;
            default:
                super.paint(buf);
                // Draw back buffer directly to screen
                graphics.drawImage(backBuffer, 0, 0, 20);
                return;
        }
        // Queued sprites are flushed and depth-sorted, then layers 0, 1 and 2 are rendered in that
        // order, so later layers cover earlier ones before the buffer is copied to the screen.
        Renderer.flush();
        buf.setClip(0, 0, Renderer.getClipWidth(), Renderer.getClipHeight());
        buf.setFont(Renderer.getFont());
        Renderer.sortLayers();
        Renderer.renderLayer(buf, 0);
        Renderer.renderLayer(buf, 1);
        Renderer.renderLayer(buf, 2);
        graphics.drawImage(backBuffer, 0, 0, 20);
    }

    // ============================================================
    //  Story screens
    // ============================================================

    private void drawStoryScreen(Graphics graphics, String text)
    {
        // Shared by both story screens. It draws the top and bottom frame images, the animated
        // cell frameIndex of image 100, the text pager and a bobbing arrow once the current page
        // is fully shown.
        short clipW = Renderer.getClipWidth();
        short clipH = Renderer.getClipHeight();
        graphics.setColor(0);
        graphics.fillRect(0, 0, clipW, clipH);
        graphics.drawImage(ImageLoader.getImage(1), 0, 0, 20);
        graphics.drawImage(ImageLoader.getImage(2), 0, (clipH - ImageLoader.getImage(2).getHeight()), 20);
        int originX = (clipW - 180) / 2;
        graphics.drawRegion(ImageLoader.getImage(100), frameIndex * 180, 0, 180, 148, 0, originX, 100, 20);


        int textX = Renderer.getClipX() + 20;
        int textY = ImageLoader.getImage(1).getHeight() + 8;
        // The pager is built only once, so the text argument matters only on the first frame after
        // dialog was nulled.
        if (dialog == null)
        {
            dialog = new TextPager(text, 200, 40);
            dialog.setOffset(textX, textY);
        }
        Renderer.addSprite(dialog, 0, 0);
        int arrowX = (clipW - 7) / 2;
        // The arrow appears only after the page is fully revealed, which is the point at which
        // confirm turns the page instead of finishing it.
        if (dialog.isPageDone())
        {
            graphics.drawImage(ImageLoader.getImage(6), arrowX, (120 + arrowFrame), 20);
            if (++arrowFrame > 3)
            {
                arrowFrame = 0;
            }
        }

        // Run the page-turn animation once after the confirm key turned a page.
        if (confirmPressed && ++frameIndex > 7)
        {
            frameIndex = 0;
            confirmPressed = false;
        }
        // Which story this is comes from previousScreen. From main menu 3 (the opening), a full
        // fade goes to screen 9. From gameplay 5 (the ending), a full fade returns to main menu 3
        // and resets the fade so the menu starts uncovered. The fade to 8 itself is started by
        // confirm on the last page.
        switch (previousScreen)
        {
            case 3:
                if (fadeStep == 8)
                {
                    dialog = null;
                    setScreen(9);
                    return;
                }
                break;
            case 5:
                if (fadeStep == 8)
                {
                    setScreen(3);
                    fadeStep = 0;
                    fadingIn = false;
                    dialog = null;
                }
                break;
        }
    }

    /**
     * Queues the stripe overlay and steps fadeStep by one each frame. It also finishes two
     * gameplay endings once the screen is fully covered: the story ending and the actor's removal.
     */
    private void updateFade()
    {
        if (transitionActive)
        {
            // For example, fadeStep 4 draws 45 rectangles 4 wide at x = clipX, clipX+8, ..., so
            // half of every 8-pixel column is black.
            short clipX = Renderer.getClipX();
            short clipY = Renderer.getClipY();
            for (int i = 0; i < 45; i++)
            {
                Renderer.drawRect((clipX + (i << 3)), clipY, fadeStep, 320, 0, true, (byte) 20, 0, 1);
            }
            if (fadingIn)
            {
                if (++fadeStep > 8)
                {
                    fadeStep = 8;
                }
            }
            else if (fadeStep > 0)
            {
                fadeStep--;
            }
            // On menu screens there is no actor, so only the step runs.
            if (gameState.mainActor == null)
            {
                return;
            }

            // A live actor with endingReached switches to ending screen 25 once fully covered, and
            // clears the flag so the switch happens once. A removed actor switches to game over 21
            // at the same point.
            if (!gameState.mainActor.removed)
            {
                if (gameState.endingReached && fadeStep == 8)
                {
                    fadeStep = 0;
                    fadingIn = false;
                    gameState.endingReached = false;
                    setScreen(25);
                }
            }
            else if (fadeStep == 8)
            {
                setScreen(21);
            }
        }
    }

    // ============================================================
    //  Fade in/out helpers
    // ============================================================

    private void startFadeOut()
    {
        transitionActive = true;
        fadingIn = false;
        fadeStep = 8;
    }

    /** Begin fade-in transition. */
    public final void startFadeIn()
    {
        transitionActive = true;
        fadingIn = true;
        fadeStep = 0;
    }

    // ============================================================
    //  Screen transition system
    // ============================================================

    /**
     * Transition to a new state, saving the current state as "previous".
     */
    public final void setScreen(int s)
    {
        previousScreen = screen;
        screen = s;
    }

    // ============================================================
    //  Input handling
    // ============================================================

    protected final void onKeyAbout(int i, boolean down)
    {
        if (down)
        {
            switch (i)
            {
                case -7:
                    switch (previousScreen)
                    {
                        case 3:
                            setScreen(3);
                            return;
                        case 4:
                            setScreen(4);
                            break;
                    }
                    break;
                case Canvas.KEY_NUM5:
                case -5:
                    return;
                case Canvas.KEY_NUM8:
                case -2:
                    if (aboutPanel != null && aboutPanel.isPageDone() && aboutPanel.hasNextPage())
                    {
                        aboutPanel.nextPage();
                        aboutPanel.advance(true);
                        return;
                    }
                    break;
                case Canvas.KEY_NUM2:
                case -1:
                    if (aboutPanel != null && aboutPanel.isPageDone() && aboutPanel.hasPrevPage())
                    {
                        aboutPanel.prevPage();
                        aboutPanel.advance(true);
                        return;
                    }
                    break;
            }
        }
    }

    /**
     * Takes no parameter. It forwards lastKey, which keyPressed stores before handing the key to
     * the base view.
     */
    protected final void onKeySystemScreen()
    {
        SystemScreen.onKey(lastKey);
    }

    /**
     * -6 releases the music player before moving to exit screen 444; -7 returns to main menu 3.
     */
    protected final void onKeyExitConfirm(int i)
    {
        switch (i)
        {
            case -7:
                setScreen(3);
                break;
            case -6:
                MusicPlayer.releasePlayer();
                setScreen(444);
                break;
            default:
                break;
        }
    }

    /**
     * Same key rules as onKeyAbout, applied to helpPanel.
     */
    protected final void onKeyHelp(int i, boolean down)
    {
        if (down)
        {
            switch (i)
            {
                case -7:
                    switch (previousScreen)
                    {
                        case 3:
                            setScreen(3);
                            return;
                        case 4:
                            setScreen(4);
                            break;
                    }
                    break;
                case Canvas.KEY_NUM5:
                case -5:
                    return;
                case Canvas.KEY_NUM8:
                case -2:
                    if (helpPanel != null && helpPanel.isPageDone() && helpPanel.hasNextPage())
                    {
                        helpPanel.nextPage();
                        helpPanel.advance(true);
                        return;
                    }
                    break;
                case Canvas.KEY_NUM2:
                case -1:
                    if (helpPanel != null && helpPanel.isPageDone() && helpPanel.hasPrevPage())
                    {
                        helpPanel.prevPage();
                        helpPanel.advance(true);
                        return;
                    }
                    break;
            }
        }
    }

    /**
     * Left and right wrap menuIndex. For example, left from 0 gives 6 and right from 6 gives 0.
     */
    protected final void onKeyMainMenu(int i, boolean down)
    {
        if (down)
        {
            switch (i)
            {
                case Canvas.KEY_NUM4:
                case -3:
                    menuIndex--;
                    if (menuIndex < 0)
                    {
                        menuIndex = menuItems.length - 1;
                        return;
                    }
                    return;
                case Canvas.KEY_NUM6:
                case -4:
                    menuIndex++;
                    if (menuIndex > menuItems.length - 1)
                    {
                        menuIndex = 0;
                        return;
                    }
                    return;
                case Canvas.KEY_NUM5:
                case -5:
                    switch (menuIndex)
                    {
                        // New game: the fade starts only when fadeStep is 0, so a second press
                        // during the fade does not restart it. drawMainMenu moves to the story
                        // screen once fadeStep reaches 8.
                        case 0:
                            resetGame();
                            if (fadeStep == 0)
                            {
                                startFadeIn();
                                return;
                            }
                            break;
                        // Load: a successful loadGame goes straight to screen 9. On failure it
                        // falls back to the new-game fade, but resetGame has already cleared the
                        // run either way.
                        case 1:
                            resetGame();
                            if (gameState.loadGame())
                            {
                                setScreen(9);
                                return;
                            }
                            startFadeIn();
                            return;
                        case 2:
                            MusicPlayer.stopTrack();
                            GameMIDlet.instance.openStoreLink();
                            break;
                        case 3:
                            setScreen(23);
                            return;
                        case 4:
                            setScreen(6);
                            return;
                        case 5:
                            setScreen(7);
                            return;
                        case 6:
                            setScreen(8);
                            return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Clears the run so a new or loaded game starts from scratch; flags[2] = -10 matches the
     * first quest entry.
     */
    private void resetGame()
    {
        gameState.spirit = null;
        gameState.mainActor = null;
        gameState.stage = 0;
        gameState.pendingItem = null;
        primaryMenu.members = new Vector();
        unlockedFlags[0] = false;
        unlockedFlags[1] = false;
        gameState.flags = new int[]{-1, -1, -10};
    }

    /**
     * optionIndex wraps over 0..4, and each move restarts the highlight slide and underline.
     * Confirm maps 0 to gameplay 5, 1 to options 23, 2 and 3 to screens 6 and 7, and 4 to quit
     * confirmation 24. It then resets the drop animation and the cursor so the pause menu replays
     * from the top next time.
     */
    protected final void onKeyPause(int i, boolean down)
    {
        if (down)
        {
            switch (i)
            {
                case -1:
                case Canvas.KEY_NUM2:
                    slideOffset = 0;
                    bounceLevel = 0;
                    optionIndex--;
                    if (optionIndex < 0)
                    {
                        optionIndex = 4;
                        return;
                    }
                    return;
                case -2:
                case Canvas.KEY_NUM8:
                    slideOffset = 0;
                    bounceLevel = 0;
                    optionIndex++;
                    if (optionIndex > 4)
                    {
                        optionIndex = 0;
                        return;
                    }
                    return;
                case -5:
                case Canvas.KEY_NUM5:
                    switch (optionIndex)
                    {
                        case 0:
                            setScreen(5);
                            break;
                        case 1:
                            setScreen(23);
                            break;
                        case 2:
                            setScreen(6);
                            break;
                        case 3:
                            setScreen(7);
                            break;
                        case 4:
                            setScreen(24);
                            break;
                    }
                    slideOffset = 0;
                    optionIndex = 0;
                    dropOffset = 0;
                    dropSpeed = 50;
                    bounceLevel = 0;
                    return;
            }
        }
    }

    protected final void onKeyGameplay(int i, boolean down)
    {
        if (down)
        {
            // Whether a talk target existed is recorded before handleKey, because handleKey may
            // end the dialog.
            boolean talking = gameState.target != null;
            gameState.handleKey(i);
            // The press that closes a dialog is used up, so a villager's talk stream (SaveSlot
            // 53/-5 reads lastKey) does not start again while the key is still held.
            if (talking && gameState.target == null)
            {
                lastKey = -1111111;
            }
            switch (i)
            {
                // Back opens item screen 20 unless the actor is in state 42 or 69. Cursor, page
                // and pick state are reset, and scrollDirection 0 makes paint slide the menus back
                // home instead of jumping. gameState.setActive(false) pairs with setActive(true)
                // when screen 20 is closed.
                case -7:
                    switch (gameState.mainActor.getState())
                    {
                        case 42:
                        case 69:
                            return;
                        default:
                            if (gameState.mainActor.getState() != 42)
                            {
                                tipPanel = null;
                                gameState.setActive(false);
                                slotPositions[0][0] = -100;
                                selectedSlot = 0;
                                selectingMode = false;
                                pageIndex = 0;
                                scrollDirection = 0;
                                setScreen(20);
                                return;
                            }
                            return;
                    }
                case -6:
                    setScreen(4);
                    return;
                default:
                    return;
            }
        }
    }


    // ============================================================
    //  Update/draw loop
    // ============================================================

    protected final void drawAbout()
    {
        // Header row at source y 115 is row 5 of the 23-pixel strip in image 104, the same row the
        // main menu shows for entry 5.
        short clipX = Renderer.getClipX();
        short clipY = Renderer.getClipY();
        short clipW = Renderer.getClipWidth();
        short clipH = Renderer.getClipHeight();
        Renderer.drawRect(clipX, clipY, clipW, clipH, 0, true, (byte) 20, 13, 0);
        Renderer.drawImage(28, clipX, clipY, (byte) 20, (byte) 0, 13, 0);
        Renderer.drawImage((short) 104, clipX + (clipW - 80) / 2, clipY + 55, 0, 115, 80, 23, (byte) 20, (byte) 0, 13, 0);

        if (aboutPanel == null)
        {
            // about.txt is read from the jar only on the first draw, then shown in a 150x160 pager
            // centred in the clip.
            aboutPanel = new TextPager(TaskQueue.readLines("".getClass().getResourceAsStream("/about.txt")), 150, 160);
            aboutPanel.advance(true);
        }
        if (aboutPanel == null)
        {
            return;
        }
        aboutPanel.setOffset((clipX + (clipW - 150) / 2), (clipY + (clipH - 160) / 2 + 10));
        Renderer.addSprite(aboutPanel, 14, 0);
        // The page arrows alternate between half-size 5 and 3 on even and odd frames. The up arrow
        // sits at clipH - 70 when a previous page exists, the down arrow at clipH - 50 when a next
        // page exists.
        int arrowStep = unnamed.GameView.getFrameCount() % 2 == 0 ? 5 : 3;
        int centerX = clipX + (clipW - 10) / 2;
        if (aboutPanel.hasPrevPage())
        {
            int arrowBaseY = clipH - 70;
            Renderer.drawTriangle(centerX - arrowStep, arrowBaseY + arrowStep, centerX + arrowStep, arrowBaseY + arrowStep, centerX, arrowBaseY - arrowStep, 16776960, true, 15, 0);
        }
        if (aboutPanel.hasNextPage())
        {
            int arrowBaseY = clipH - 50;
            Renderer.drawTriangle(centerX - arrowStep, arrowBaseY - arrowStep, centerX + arrowStep, arrowBaseY - arrowStep, centerX, arrowBaseY + arrowStep, 16776960, true, 15, 0);
        }
        drawSoftLabel("返回", false);
    }

    protected final void drawExitConfirm(Graphics graphics)
    {
        // Drawn directly with Graphics anchors: 17 is TOP|HCENTER for the centred question, and 36
        // and 40 are BOTTOM|LEFT and BOTTOM|RIGHT for the two soft-key labels at the lower
        // corners.
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(16777215);
        graphics.drawString("是否退出游戏", 120, 160, 17);
        graphics.drawString("是", 10, 310, 36);
        graphics.drawString("否", 230, 310, 40);
    }

    protected final void drawIntro(Graphics graphics)
    {
        short clipW = Renderer.getClipWidth();
        short clipH = Renderer.getClipHeight();
        graphics.setColor(0);
        graphics.fillRect(0, 0, clipW, clipH);
        graphics.drawImage(ImageLoader.getImage(1), 0, 0, 20);
        graphics.drawImage(ImageLoader.getImage(2), 0, (clipH - ImageLoader.getImage(2).getHeight()), 20);
        // Phase 4 replaces the looping image 100 animation with the 13-entry idleFrames sequence.
        // When it ends, the intro goes to main menu 3 and starts TRACK_2 with loop count -1.
        if (transitionPhase == 4)
        {
            int originX = (clipW - 53) / 2;
            int[] idleFrames = new int[]{0, 1, 2, 3, 4, 3, 4, 4, 4, 4, 4, 4, 4};
            graphics.drawRegion(ImageLoader.getImage(101), idleFrames[frameIndex] * 53, 0, 53, 107, 0, originX, 135, 20);


            frameIndex++;
            if (frameIndex > idleFrames.length - 1)
            {
                frameIndex = 0;
                setScreen(3);
                MusicPlayer.play(MusicPlayer.TRACK_2, -1);
            }
        }
        else
        {
            int originX = (clipW - 180) / 2;
            graphics.drawRegion(ImageLoader.getImage(100), frameIndex * 180, 0, 180, 148, 0, originX, 100, 20);


            frameIndex++;
            frameIndex %= 8;
        }
        // Phase 0 raises image 175 and its animated companion 5 pixels per frame; scrollY would
        // pass -220 after 45 frames, so it is clamped there. The pair then slides right 20 per
        // frame until past the clip width, and phase 1 begins.
        switch (transitionPhase)
        {
            case 0:
            {
                graphics.drawImage(ImageLoader.getImage(175), 50 + scrollX, (clipH + scrollY), 20);


                graphics.drawRegion(ImageLoader.getImage(191), rotateFrame * 59, 0, 59, 69, 0, 50 + scrollX + 62, (clipH + scrollY) - 45, 20);


                rotateFrame++;
                rotateFrame %= 4;
                scrollY -= 5;
                if (scrollY < -220)
                {
                    scrollY = -220;
                    scrollX += 20;
                    if (scrollX > clipW)
                    {
                        scrollY = 0;
                        scrollX = 0;
                        transitionPhase = 1;
                    }
                }
                break;
            }
            case 1:
            {
                // Image 179 enters from the right edge at 15 pixels per frame. The phase ends once
                // it is entirely past the left edge, that is once scrollX drops below minus its
                // width minus the clip width.
                int h = ImageLoader.getImage(179).getHeight();
                int y = (clipH - h) / 2;
                graphics.drawImage(ImageLoader.getImage(179), (clipW + scrollX), (y + scrollY), 20);


                scrollX -= 15;
                if (scrollX < -ImageLoader.getImage(179).getWidth() - clipW)
                {
                    scrollY = 0;
                    scrollX = 0;
                    transitionPhase = 2;
                }
                break;
            }
            case 2:
            {
                // Image 176 starts just above and left of the screen and moves 20 pixels
                // diagonally until scrollX exceeds its width. It then drifts 5 left and 5 down per
                // frame until scrollY passes 500.
                graphics.drawImage(ImageLoader.getImage(176), ((-ImageLoader.getImage(176).getWidth()) + scrollX), ((-ImageLoader.getImage(176).getHeight()) + scrollY), 20);


                if (!bounceDone)
                {
                    scrollX += 20;
                    scrollY += 20;
                    if (scrollX > ImageLoader.getImage(176).getWidth())
                    {
                        bounceDone = true;
                    }
                }
                else
                {
                    scrollX -= 5;
                    scrollY += 5;
                    if (scrollY > 500)
                    {
                        transitionPhase = 3;
                    }
                }
                break;
            }
            case 3:
            {
                // Plays nine 79-pixel cells of image 180 once. frameIndex is zeroed so phase 4
                // starts its sequence at the first entry.
                int originX = (clipW - 79) / 2;
                graphics.drawRegion(ImageLoader.getImage(180), spriteFrame * 79, 0, 79, 80, 0, originX, 140, 20);


                if (++spriteFrame > 8)
                {
                    frameIndex = 0;
                    transitionPhase = 4;
                }
                break;
            }
            default:
                break;
        }
    }

    protected final void drawHelp()
    {
        short clipX = Renderer.getClipX();
        short clipY = Renderer.getClipY();
        short clipW = Renderer.getClipWidth();
        short clipH = Renderer.getClipHeight();
        Renderer.drawRect(clipX, clipY, clipW, clipH, 0, true, (byte) 20, 13, 0);
        Renderer.drawImage(28, clipX, clipY, (byte) 20, (byte) 0, 13, 0);
        // Same layout as drawAbout, with header row 4 (source y 92) of image 104 and text from
        // help.txt.
        Renderer.drawImage((short) 104, clipX + (clipW - 80) / 2, clipY + 55, 0, 92, 80, 23, (byte) 20, (byte) 0, 13, 0);

        if (helpPanel == null)
        {
            helpPanel = new TextPager(TaskQueue.readLines("".getClass().getResourceAsStream("/help.txt")), 150, 160);
            helpPanel.advance(true);
        }
        if (helpPanel == null)
        {
            return;
        }
        helpPanel.setOffset((clipX + (clipW - 150) / 2), (clipY + (clipH - 160) / 2 + 10));
        Renderer.addSprite(helpPanel, 14, 0);
        int arrowStep = unnamed.GameView.getFrameCount() % 2 == 0 ? 5 : 3;
        int centerX = clipX + (clipW - 10) / 2;
        if (helpPanel.hasPrevPage())
        {
            int arrowBaseY = clipH - 70;
            Renderer.drawTriangle(centerX - arrowStep, arrowBaseY + arrowStep, centerX + arrowStep, arrowBaseY + arrowStep, centerX, arrowBaseY - arrowStep, 16776960, true, 15, 0);
        }
        if (helpPanel.hasNextPage())
        {
            int arrowBaseY = clipH - 50;
            Renderer.drawTriangle(centerX - arrowStep, arrowBaseY - arrowStep, centerX + arrowStep, arrowBaseY - arrowStep, centerX, arrowBaseY + arrowStep, 16776960, true, 15, 0);
        }
        drawSoftLabel("返回", false);
    }

    // ============================================================
    //  Lifecycle
    // ============================================================

    public final void hideNotify()
    {
        // Already suspended: returning here keeps savedScreen from being overwritten by 1000.
        if (screen == 1000)
        {
            return;
        }
        MusicPlayer.stopTrack();
        savedScreen = screen;
        screen = 1000;
    }

    /**
     * Does nothing on return to the foreground; the game stays on screen 1000 until a key is
     * pressed.
     */
    protected final void showNotify()
    {
    }


    /**
     * Calls loadStep for the current stage once per frame. When it reports done, the loading
     * screen fades out, switches to gameplay 5 and zeroes stepCount. Until then transitionActive
     * stays false, so no stripes are drawn over the loading screen.
     */
    protected final void drawLoading()
    {
        short clipX = Renderer.getClipX();
        short clipY = Renderer.getClipY();
        short clipW = Renderer.getClipWidth();
        short clipH = Renderer.getClipHeight();
        Renderer.drawRect(clipX, clipY, clipW, clipH, 0, true, (byte) 20, 0, 0);
        if (gameState.loadStep(gameState.stage))
        {
            startFadeOut();
            setScreen(5);
            Hud.stepCount = 0;
        }
        else
        {
            transitionActive = false;
        }
        // Loading percentage assumes 14 load steps; e.g. stepCount 7 gives (7*100)/14 = 50.
        // stepCount is reset to 0 once loading finishes, so a raw 0 is shown as 100 rather than
        // 0.
        int loadingPct = (Hud.stepCount * 100) / 14;

        if (loadingPct == 0)
        {
            loadingPct = 100;
        }
        Renderer.drawText(new StringBuffer(String.valueOf(loadingPct)).append("%").toString(), clipX + (clipW >> 1), 230, 16776960, (byte) 3, 0, 0);
        // Spinner cycles eight 47-pixel cells of image 116.
        Renderer.drawImage((short) 116, clipX + (clipW - 47) / 2, clipH - 80, spinFrame * 47, 0, 47, 39, (byte) 20, (byte) 0, 0, 0);
        if (++spinFrame > 7)
        {
            spinFrame = 0;
        }
    }


    // ============================================================
    //  Game state queries
    // ============================================================

    public static int getChapter()
    {
        return gameState.stage;
    }


    public static int getCameraX()
    {
        return gameState.cameraX;
    }


    public static boolean isBossMode()
    {
        return gameState.bossMode;
    }


    public static int getScore()
    {
        return gameState.score;
    }


    // ============================================================
    //  Chapter management
    // ============================================================

    public final void setChapter(int chapter)
    {
        gameState.previousChapter = gameState.stage;
        gameState.stage = chapter;
        setScreen(9);
    }

    // ============================================================
    //  Main menu
    // ============================================================

    protected final void drawMainMenu(Graphics graphics)
    {
        // Layers are drawn back to front. Image 102 moves 1 pixel left per frame and image 103
        // moves 2, and each wraps to re-enter from the right. For example, image 102's x runs from
        // 250 down to -130, then jumps back.
        graphics.drawImage(ImageLoader.getImage(106), 0, 0, 20);

        graphics.drawImage(ImageLoader.getImage(102), (120 - bgOffsetX), 5, 20);
        graphics.drawImage(ImageLoader.getImage(107), 0, 0, 20);

        graphics.drawImage(ImageLoader.getImage(103), (0 - bgOffsetY), 20, 20);
        bgOffsetX++;
        if (bgOffsetX > 250)
        {
            bgOffsetX = -130;
        }
        bgOffsetY += 2;
        if (bgOffsetY > 250)
        {
            bgOffsetY = -240;
        }
        // Four mirrored bird sprites at fixed positions, anchored BOTTOM|HCENTER (36), sharing a
        // six-cell animation.
        int[][] birds = {{5, 30, 180, 210}, {183, 186, 186, 182}};
        for (int i = 0; i < 4; i++)
        {
            graphics.drawRegion(ImageLoader.getImage(110), birdFrame * 29, 0, 29, 36, Sprite.TRANS_MIRROR, birds[0][i], birds[1][i], 36);
        }
        birdFrame++;
        birdFrame %= 6;
        int logoX = (Renderer.getClipWidth() - ImageLoader.getImage(108).getWidth()) / 2;
        graphics.drawImage(ImageLoader.getImage(108), logoX, 55, 20);
        int titleX = (Renderer.getClipWidth() - ImageLoader.getImage(109).getWidth()) / 2;
        graphics.drawImage(ImageLoader.getImage(109), titleX, 180, 20);
        int startX = (Renderer.getClipWidth() - 80) / 2;
        int startY = Renderer.getClipHeight() - 35;
        // Menu entries 0..6 map to 23-pixel rows of image 104; menuIndex wraps within this length
        // in onKeyMainMenu.
        menuItems = new int[]{0, 1, 2, 3, 4, 5, 6};
        graphics.drawRegion(ImageLoader.getImage(104), 0, menuItems[menuIndex] * 23, 80, 23, 0, startX, startY, 20);


        // Two arrow images flank the selected entry and move outward by blinkFrame 0..3 pixels.
        graphics.drawImage(ImageLoader.getImage(105), (startX - 20 - blinkFrame), (startY + 2), 20);


        graphics.drawRegion(ImageLoader.getImage(105), 0, 0, 14, 15, Sprite.TRANS_MIRROR, (startX + 87 + blinkFrame), (startY + 3), 20);


        if (++blinkFrame > 3)
        {
            blinkFrame = 0;
        }
        // fadeStep reaches 8 only after a new-game press started the fade, because paint runs
        // updateFade on screen 3. The story screen then begins with a fresh pager, revealed by
        // startFadeOut.
        if (fadeStep == 8)
        {
            dialog = null;
            setScreen(22);
            startFadeOut();
        }
    }

    // ============================================================
    //  Pause menu
    // ============================================================

    protected final void drawPauseMenu()
    {
        // Pause menu animation: the logo pair drops in, the option list follows, then the
        // highlight and pointer slide across the selected row.
        short clipX = Renderer.getClipX();
        short clipY = Renderer.getClipY();
        short clipW = Renderer.getClipWidth();
        Renderer.drawRect(clipX, clipY, clipW, Renderer.getClipHeight(), 0, true, (byte) 20, 0, 0);
        int startY = (clipY - ((ImageLoader.getImage(22).getHeight() + ImageLoader.getImage(23).getHeight()) - 15)) + dropOffset;
        Renderer.drawImage(23, clipX + (clipW - ImageLoader.getImage(23).getWidth()) / 2, startY, 0, 0);
        Renderer.drawImage(22, clipX + (clipW - ImageLoader.getImage(22).getWidth()) / 2, startY + ImageLoader.getImage(23).getHeight() - 15, 0, 0);
        Renderer.drawImage(24, clipX + (clipW - ImageLoader.getImage(24).getWidth()) / 2, startY + ImageLoader.getImage(23).getHeight() + 45, 0, 0);
        // The highlight reveals image 25 from the left, slideOffset pixels wide, on the selected
        // option's 23-pixel row. The pointer image 26 moves with the highlight's right edge and
        // cycles through four 33-pixel cells.
        Renderer.drawImage((short) 25, clipX + (clipW - ImageLoader.getImage(24).getWidth()) / 2, startY + ImageLoader.getImage(23).getHeight() + 45 + optionIndex * 23, 0, optionIndex * 23, slideOffset, 23, (byte) 20, (byte) 0, 0, 0);


        Renderer.drawImage((short) 26, clipX + (clipW - ImageLoader.getImage(24).getWidth()) / 2 + slideOffset, startY + ImageLoader.getImage(23).getHeight() + 40 + optionIndex * 23, flashFrame * 33, 0, 33, 29, (byte) 20, (byte) 0, 0, 0);


        if (slideOffset < 83)
        {
            Renderer.drawImage((short) 27, clipX + (clipW - ImageLoader.getImage(24).getWidth()) / 2 + slideOffset - 15 + 20 - (bounceLevel << 2), startY + ImageLoader.getImage(23).getHeight() + 40 + optionIndex * 23 + 27, 0, 0, bounceLevel << 2, 1, (byte) 20, (byte) 0, 0, 0);
        }
        // dropOffset grows by 50, 45, 40 and so on, then by 5 per frame, so the logo covers most
        // of its fall in the first frames and settles slowly.
        dropOffset += dropSpeed;
        if (dropSpeed > 5)
        {
            dropSpeed -= 5;
        }
        boolean landed;
        // The drop stops at the combined image height minus 15, the same amount subtracted in the
        // start position, so the logo rests at clipY.
        if (dropOffset > ImageLoader.getImage(22).getHeight() + ImageLoader.getImage(23).getHeight() - 15)
        {

            dropOffset = (ImageLoader.getImage(22).getHeight() + ImageLoader.getImage(23).getHeight() - 15);
            landed = true;
        }
        else
        {
            landed = false;
        }
        // once the logo has landed, slide in the selection highlight
        if (landed)
        {
            // 15 per frame, clamped at 83. For example, after six landed frames the values 15, 30,
            // ..., 75, 90 reach 83, and the underline stops being drawn.
            slideOffset += 15;
            if (slideOffset > 83)
            {
                slideOffset = 83;
            }
            flashFrame++;
            if (flashFrame > 3)
            {
                flashFrame = 0;
            }
            bounceLevel++;
            if (bounceLevel > 5)
            {
                bounceLevel = 5;
            }
        }
    }

    // ============================================================
    //  Gameplay screen
    // ============================================================

    protected final void drawGameplay(Graphics graphics)
    {
        // Game logic runs once per painted frame, before drawing. If the actor has been removed,
        // transitionActive lets updateFade, called right after in paint, carry the screen toward
        // game over.
        gameState.tick();
        gameState.drawGame(graphics);
        drawBattleHud(gameState.mainActor);
        if (gameState.mainActor.removed)
        {
            transitionActive = true;
        }
    }

    /**
     * Counts decimal digits by recursing on value / 10 and adding one per level, starting from
     * acc. For example, 305 gives 3. Any value below 10, negatives included, counts as one digit.
     */
    private int countDigits(int value, int acc)
    {
        if (value >= 10)
        {
            acc = countDigits(value / 10, acc);
        }
        acc++;
        return acc;
    }


    protected final void drawSystemScreen(Graphics graphics)
    {
        SystemScreen.draw(graphics);
    }


    // ============================================================
    //  Drawing helpers
    // ============================================================

    private static void drawSoftLabel(String label, boolean left)
    {
        // Labels sit 5 pixels inside the lower corners of the clip: the left one anchored at its
        // bottom-left and the right one at its bottom-right.
        if (left)
        {
            Renderer.drawText(label, Renderer.getClipX() + 5, Renderer.getClipY() + Renderer.getClipHeight() - 5, 16777215, (byte) 36, 1, 2);
            return;
        }
        Renderer.drawText(label, Renderer.getClipX() + Renderer.getClipWidth() - 5, Renderer.getClipY() + Renderer.getClipHeight() - 5, 16777215, (byte) 40, 1, 2);
    }

    // ============================================================
    //  KeyListener
    // ============================================================

    protected final void keyPressed(int key)
    {
        // Stored before any dispatch, so onKeySystemScreen and the exit screen can read the
        // current key from lastKey.
        lastKey = key;
        switch (screen)
        {
            case 20:
                switch (key)
                {
                    case -7:
                        gameState.setActive(true);
                        setScreen(5);
                        break;
                    case Canvas.KEY_NUM5:
                    case -5:
                        // First confirm: picks the item under the cursor unless it is the pending
                        // item. sourceMenu is remembered only if the page has items. The pick
                        // position is saved for the blinking highlight unless the cursor is on the
                        // tab.
                        if (!selectingMode)
                        {
                            draggedItem = null;
                            for (int slot = 0; slot < activeMenu.members.size(); slot++)
                            {
                                Item item = (Item) activeMenu.members.elementAt(slot);
                                if (slot == selectedSlot && item != gameState.pendingItem)
                                {
                                    draggedItem = item;
                                }
                            }
                            if (activeMenu.members.size() > 0)
                            {
                                sourceMenu = activeMenu;
                            }
                        }
                        else if (sourceMenu != null && activeMenu != null && draggedItem != null && sourceMenu != activeMenu)
                        {
                            if (selectedSlot != 8)
                            {
                                for (int slot = 0; slot < activeMenu.members.size(); slot++)
                                {
                                    Item targetItem = (Item) activeMenu.members.elementAt(slot);
                                    if (slot == selectedSlot)
                                    {
                                        sourceMenu.members.removeElement(draggedItem);
                                        activeMenu.members.removeElement(targetItem);
                                        sourceMenu.members.addElement(targetItem);
                                        activeMenu.members.addElement(draggedItem);
                                    }
                                }
                            }
                            else if (activeMenu.members.size() < 8)
                            {
                                sourceMenu.members.removeElement(draggedItem);
                                activeMenu.members.addElement(draggedItem);
                            }
                            draggedItem = null;
                        }
                        if (selectedSlot != 8 && !selectingMode)
                        {
                            dragOrigin[0] = slotPositions[selectedSlot][0];
                            dragOrigin[1] = slotPositions[selectedSlot][1];
                            selectingMode = true;
                        }
                        else if (selectingMode)
                        {
                            selectingMode = false;
                        }
                        break;
                    case Canvas.KEY_NUM6:
                    case -4:
                        // Right from the tab goes to slot 0, and past the last item goes to the
                        // tab. For example, with three items the cursor runs 0, 1, 2, 8, 0. An
                        // empty page keeps the cursor on the tab.
                        if (selectedSlot == 8)
                        {
                            if (activeMenu.members.size() > 0)
                            {
                                selectedSlot = 0;
                            }
                            break;
                        }
                        selectedSlot++;
                        if (selectedSlot > activeMenu.members.size() - 1)
                        {
                            selectedSlot = 8;
                        }
                        break;
                    case Canvas.KEY_NUM4:
                    case -3:
                        if (selectedSlot == 8)
                        {
                            if (activeMenu.members.size() > 0)
                            {
                                selectedSlot = activeMenu.members.size() - 1;
                            }
                            break;
                        }
                        selectedSlot--;
                        if (selectedSlot < 0)
                        {
                            selectedSlot = 8;
                        }
                        break;
                    case Canvas.KEY_NUM8:
                    case -2:
                        // Page keys always park the cursor on the tab, because the new page may
                        // have fewer items.
                        selectedSlot = 8;
                        if (pageIndex > 0)
                        {
                            pageIndex--;
                        }
                        break;
                    case Canvas.KEY_NUM2:
                    case -1:
                        selectedSlot = 8;
                        // The page limit follows the unlocks: pageIndex can reach 1 when nothing
                        // is unlocked, 2 once page two is unlocked, and 3 when both are.
                        int maxPages = 0;
                        if (!unlockedFlags[0] && !unlockedFlags[1])
                        {
                            maxPages = 1;
                        }
                        else if (unlockedFlags[0] && !unlockedFlags[1])
                        {
                            maxPages = 2;
                        }
                        else if (unlockedFlags[0] && unlockedFlags[1])
                        {
                            maxPages = 3;
                        }
                        if (pageIndex < maxPages)
                        {
                            pageIndex++;
                        }
                        break;
                    case Canvas.KEY_NUM7:
                        scrollDirection = 0;
                        break;
                    case Canvas.KEY_NUM9:
                        scrollDirection = 1;
                        break;
                }
                break;
            case 21:
                switch (key)
                {
                    // Back to main menu: fadeStep is set to 0 and growing, but transitionActive is
                    // cleared at once so no stripes show, and the menu music restarts.
                    case -7:
                        setScreen(3);
                        gameState.mainActor = null;
                        startFadeIn();
                        transitionActive = false;
                        MusicPlayer.play(MusicPlayer.TRACK_2, -1);
                        break;
                    default:
                        break;
                }
                break;
            case 22:
            case 25:
                switch (key)
                {
                    case Canvas.KEY_NUM5:
                    case -5:
                        // Confirm first finishes revealing the current page. Then it turns to the
                        // next page with the page-turn animation. On the last page it starts the
                        // fade, once, when fadeStep is 0; the fade ends the story in
                        // drawStoryScreen.
                        if (dialog != null)
                        {
                            if (!dialog.isPageDone())
                            {
                                dialog.advance(true);
                            }
                            else if (dialog.hasNextPage())
                            {
                                dialog.nextPage();
                                confirmPressed = true;
                            }
                            else if (fadeStep == 0)
                            {
                                startFadeIn();
                            }
                        }
                        break;
                }
                break;
            case 23:
                switch (key)
                {
                    case -7:
                        switch (previousScreen)
                        {
                            case 3:
                                setScreen(3);
                                break;
                            case 4:
                                setScreen(4);
                                break;
                        }
                        break;
                    case Canvas.KEY_NUM6:
                    case -4:
                        // On the volume row, volume goes from 0 to 100 in steps of 20, as
                        // (volumeLevel + 1) * (100 / 5). For example, level 2 sets 60 and level -1
                        // sets 0. On the sound row, right turns music off and left turns it on,
                        // starting TRACK_2 when no track is current.
                        if (!optionRowSelected)
                        {
                            if (volumeLevel < 4)
                            {
                                volumeLevel++;
                                MusicPlayer.setVolume((volumeLevel + 1) * (100 / volumeBars.length));
                            }
                            break;
                        }
                        MusicPlayer.setEnabled(false);
                        break;
                    case Canvas.KEY_NUM4:
                    case -3:
                        if (!optionRowSelected)
                        {
                            if (volumeLevel > -1)
                            {
                                volumeLevel--;
                                MusicPlayer.setVolume((volumeLevel + 1) * (100 / volumeBars.length));
                            }
                            break;
                        }
                        MusicPlayer.setEnabled(true);
                        if (MusicPlayer.getCurrentTrack() == -1)
                        {
                            MusicPlayer.play(MusicPlayer.TRACK_2, -1);
                        }
                        break;
                    case Canvas.KEY_NUM8:
                    case -2:
                        optionRowSelected = !optionRowSelected;
                        break;
                    case Canvas.KEY_NUM2:
                    case -1:
                        optionRowSelected = !optionRowSelected;
                        break;
                }
                // After any key on this screen the bars are rebuilt from volumeLevel. For example,
                // level 2 lights bars 0, 1 and 2, and level -1 lights none.
                for (int bar = 0; bar < volumeBars.length; bar++)
                {
                    volumeBars[bar] = false;
                }
                for (int bar = 0; bar < volumeLevel + 1; bar++)
                {
                    volumeBars[bar] = true;
                }
                break;
            case 24:
                switch (key)
                {
                    case -7:
                        setScreen(4);
                        break;
                    case -6:
                        setScreen(3);
                        gameState.mainActor = null;
                        startFadeIn();
                        transitionActive = false;
                        MusicPlayer.play(MusicPlayer.TRACK_2, -1);
                        break;
                }
                break;
            case 109:
                switch (key)
                {
                    // Either answer records the sound choice and goes to screen 11. Only the
                    // enabling answer starts a track.
                    case -7:
                        MusicPlayer.setEnabled(false);
                        setScreen(11);
                        break;
                    case -6:
                        MusicPlayer.setEnabled(true);
                        setScreen(11);
                        MusicPlayer.play(MusicPlayer.TRACK_START, -1);
                        break;
                }
                break;
            case 444:
                // Switches on lastKey, which holds the same value as key because it was stored at
                // the top.
                switch (lastKey)
                {
                    case -7:
                        GameMIDlet.instance.notifyDestroyed();
                        break;
                    case -6:
                        GameMIDlet.instance.openStoreLink();
                        GameMIDlet.instance.notifyDestroyed();
                        break;
                }
                break;
            // Any key resumes the saved screen and the music. Gameplay 5 resumes as pause menu 4,
            // so play does not continue straight away.
            case 1000:
                screen = savedScreen;
                MusicPlayer.resumeTrack();
                if (savedScreen == 5)
                {
                    screen = 4;
                }
                repaint();
                break;
            default:
                super.keyPressed(key);
                break;
        }
        // Every press also reaches KeyInput, whichever screen handled it.
        KeyInput.onKeyDown(key);
    }

    public static int getLastKey()
    {
        return lastKey;
    }

    protected final void keyReleased(int key)
    {
        // Cleared to the sentinel so readers of getLastKey see no key held. Screen 20 does not
        // pass releases to the base view.
        lastKey = -1111111;
        switch (screen)
        {
            case 20:
                break;
            default:
                super.keyReleased(key);
                break;
        }
        KeyInput.onKeyUp(key);
    }


    // ============================================================
    //  Frame advance (override to add KeyInput)
    // ============================================================

    protected final void advanceFrame()
    {
        // Held-key state in KeyInput is updated before the base frame logic runs.
        KeyInput.tick();
        super.advanceFrame();
    }


    // ============================================================
    //  Battle HUD drawing
    // ============================================================

    private void drawBattleHud(unnamed.Actor actor)
    {
        short clipX = Renderer.getClipX();
        short clipY = Renderer.getClipY();
        short clipH = Renderer.getClipHeight();
        // Top and bottom HUD frames at depth 50. When a boss is present, its portrait is chosen by
        // bossKind 0, 1, 2 or 4; other kinds draw none, but the boss bar is still drawn.
        Renderer.drawImage(1, clipX, clipY, 50, 0);
        if (gameState.bossActor != null)
        {
            switch (gameState.bossActor.bossKind)
            {
                case 0:
                    Renderer.drawImage(121, clipX + 182, clipY + 10, 50, 0);
                    break;
                case 1:
                    Renderer.drawImage(122, clipX + 182, clipY + 10, 50, 0);
                    break;
                case 2:
                    Renderer.drawImage(93, clipX + 182, clipY + 10, 50, 0);
                    break;
                case 4:
                    Renderer.drawImage(120, clipX + 182, clipY + 10, 50, 0);
                    break;
            }
            int bossHealth = gameState.bossActor.health;
            int bossMaxHealth = gameState.bossActor.maxHealth;
            Renderer.drawImage((short) 168, clipX, clipY + 30, 0, 0, 181, 11, (byte) 20, (byte) 0, 50, 0);
            // Enemy HP bar width scales health into 181 pixels; e.g. health 40 of maxHealth 80
            // gives 90. The boss's maxHealth must be non-zero.
            Renderer.drawImage((short) 168, clipX, clipY + 30, 0, 11, bossHealth * 181 / bossMaxHealth, 11, (byte) 20, (byte) 0, 50, 0);
        }
        Renderer.drawImage(2, clipX, clipY + clipH - ImageLoader.getImage(2).getHeight(), 50, 0);
        Renderer.drawImage(118, clipX, clipY + clipH - ImageLoader.getImage(118).getHeight(), 50, 0);
        int[] stateFrames;
        // Face animation frames depend on the actor state. Arrays of different lengths share
        // tickFrame, and a switch to a shorter array wraps it. For example, tickFrame 12 moving to
        // a 3-entry array becomes 13, which is past the end, so it resets to 0.
        switch (actor.getState())
        {
            case 32:
            case 33:
                stateFrames = new int[]{3, 3, 3};
                break;
            case 45:
                stateFrames = new int[]{0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 2, 0, 2};
                break;
            case 59:
                stateFrames = new int[]{2, 2, 2};
                break;
            default:
                stateFrames = new int[20];
                stateFrames[16] = 2;
                stateFrames[19] = 2;
                break;
        }
		if (++tickFrame > stateFrames.length - 1)
		{
			tickFrame = 0;
		}
		Renderer.drawImage((short) 119, clipX + 15, clipY + 286, stateFrames[tickFrame] * 20, 0, 20, 16, (byte) 20, (byte) 0, 50, 0);
		Renderer.drawImage(169, clipX + ImageLoader.getImage(118).getWidth() - 8, clipY + clipH - ImageLoader.getImage(169).getHeight(), 50, 0);
		Renderer.drawImage((short) 166, clipX + 95, clipY + 257, 0, 0, 101, 26, (byte) 20, (byte) 0, 50, 0);
		// Target width of the HP bar in pixels; e.g. health 50 of maxHealth 200 gives 101*50/200 = 25.
		// Integer division truncates, and maxHealth of zero would throw.
		int hpTargetWidth = 101 * actor.health / actor.maxHealth;
		// The bar shrinks only when it is more than one pixel above the target, but grows whenever
		// it is below. For example, with target 25, a bar at 26 stays put.
		if (barAnimWidth > hpTargetWidth + 1)
		{
			barAnimWidth--;
		}
		else if (barAnimWidth < hpTargetWidth)
		{
			barAnimWidth++;
		}
		Renderer.drawImage((short) 166, clipX + 95, clipY + 257, 0, 26, barAnimWidth, 26, (byte) 20, (byte) 0, 50, 0);
		Renderer.drawImage((short) 167, clipX + 95, clipY + 284, 0, 0, 101, 17, (byte) 20, (byte) 0, 50, 0);
		// Stamina width works out to the stamina value itself, in pixels, on a 101-pixel bar.
		Renderer.drawImage((short) 167, clipX + 95, clipY + 284, 0, 17, 101 * actor.stamina / 101, 17, (byte) 20, (byte) 0, 50, 0);
		Renderer.drawImage((short) 165, clipX + 90, clipY + 293, 0, 0, 130, 26, (byte) 20, (byte) 0, 50, 0);
		// Experience gauge target width out of 130 pixels; e.g. score 30 of scoreGoal 60 gives 65. Values above
		// 130 are clamped.
		int scoreTargetWidth = actor.score * 130 / actor.scoreGoal;
		if (scoreTargetWidth > 130)
		{
			scoreTargetWidth = 130;
		}
		// The experience gauge moves one pixel per frame toward its target, as the HP bar does.
		if (gaugeFill > scoreTargetWidth)
		{
			gaugeFill--;
		}
		else if (gaugeFill < scoreTargetWidth)
		{
			gaugeFill++;
		}
		Renderer.drawImage((short) 165, clipX + 90, clipY + 293, 0, 26, gaugeFill, 26, (byte) 20, (byte) 0, 50, 0);
		// Corner pieces of image 117, anchored BOTTOM|LEFT (36) and BOTTOM|RIGHT (40), so they sit
		// at the clip's lower corners.
		Renderer.drawImage((short) 117, clipX, clipY + clipH, 0, 0, 18, 18, (byte) 36, (byte) 0, 50, 0);
		Renderer.drawImage((short) 117, clipX + Renderer.getClipWidth(), clipY + clipH, 18, 0, 17, 18, (byte) 40, (byte) 0, 50, 0);
		if (gameState.pendingItem != null)
		{
			int imageId = 0;
			int effectX = 0;
			int effectY = 0;
			int cellW = 0;
			int cellH = 0;
			// The item effect is drawn only while the active item is in state 1, with types 6..10
			// mapped to their image, cell width and height. Other types draw image 0 with zero
			// size.
			switch (gameState.pendingItem.state)
			{
				case 1:
					switch (gameState.pendingItem.getType())
					{
						case 6:
							Shake.updateShake();
							effectX = Renderer.getClipX() + Shake.shakeX;
							effectY = Renderer.getClipY() + Shake.shakeY;
							imageId = 15;
							cellW = 15;
							cellH = 21;
							break;
						case 7:
							Shake.updateShake();
							effectX = Renderer.getClipX() + Shake.shakeX;
							effectY = Renderer.getClipY() + Shake.shakeY;
							imageId = 16;
							cellW = 15;
							cellH = 21;
							break;
						case 8:
							Shake.updateShake();
							effectX = Renderer.getClipX() + Shake.shakeX;
							effectY = Renderer.getClipY() + Shake.shakeY;
							imageId = 17;
							cellW = 16;
							cellH = 21;
							break;
						case 9:
							Shake.updateShake();
							effectX = Renderer.getClipX() + Shake.shakeX;
							effectY = Renderer.getClipY() + Shake.shakeY;
							imageId = 18;
							cellW = 16;
							cellH = 21;
							break;
						case 10:
							Shake.updateShake();
							effectX = Renderer.getClipX() + Shake.shakeX;
							effectY = Renderer.getClipY() + Shake.shakeY;
							imageId = 14;
							cellW = 15;
							cellH = 21;
							break;
					}
					// The shake offsets from Shake are applied to the clip origin, and wheelFrame
					// 0..3 selects the effect cell. When the type is not 6 to 10, image 0 is
					// requested with zero width and height.
					Renderer.drawImage((short) imageId, effectX, effectY, cellW * wheelFrame, 0, cellW, cellH, (byte) 20, (byte) 0, 50, 0);
					wheelFrame++;
					wheelFrame %= 4;
					break;
			}
		}

    }


    // ============================================================
    //  Pointer / touch input
    // ============================================================

    protected final void pointerPressed(int x, int y)
    {
        // Each press is printed as "{x,y}," and recorded until the 100-entry arrays are full, then
        // passed to the base view.
        System.out.println(new StringBuffer("{").append(x).append(",").append(y).append("},").toString());
        if (this.pointerCount < this.pointerXs.length)
        {
            this.pointerXs[this.pointerCount] = x;
            this.pointerYs[this.pointerCount] = y;
            this.pointerCount++;
        }
        super.pointerPressed(x, y);
    }

    // ============================================================
    //  Number rendering helpers
    // ============================================================

    public static void drawNumber(int imageId, int value, int x, int y, int w, int h, int depth)
    {
        // Always uses anchor 20 and discards the x returned by drawDigitRow.
        drawDigitRow(imageId, value, x, y, w, h, (byte) 20, depth);
    }

    /**
     * Draws value one digit at a time, most significant first, by recursing on value / 10 before
     * drawing value % 10. Each digit is cell (digit * w) of image imageId, and the return is the x just
     * past the last digit; e.g. 42 with w 16 at x 0 draws 4 at 0, 2 at 16 and returns 32.
     */
    private static int drawDigitRow(int imageId, int value, int x, int y, int w, int h, byte align, int depth)
    {
        int newX = x;
        if (value >= 10)
        {
            newX = drawDigitRow(imageId, value / 10, x, y, w, h, align, depth);
        }
        Renderer.drawImage((short) imageId, newX, y, (value % 10) * w, 0, w, h, align, (byte) 0, depth, 0);
        return newX + w;
    }

    // ============================================================
    //  Static initializer — configure Renderer and image source
    // ============================================================

    static
    {
        // Runs when the class loads, before any constructor. The constructor depends on this,
        // because it reads image 21 through the ImageLoader source set here. primaryMenu is
        // created here, and barAnimWidth starts at the full 101-pixel HP width.
        Renderer.init(3, null);
        ImageLoader.setSource(new ImageSource());
        primaryMenu = new ActorList(1, 5, 200);
        barAnimWidth = 101;
    }
}
