/*
 * Tests the game through its own canvas, rendering into an off-screen image, with private state
 * read by reflection. frames advances the game in the thread's order, and press holds a key for
 * one frame and releases it for another so the press is seen. The tests share one running MIDlet.
 * Order 1 runs first on the shown canvas, which is still in its opening states, and the exit test
 * runs last because it ends the MIDlet. Every other test builds a fresh canvas through toOptions.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.log.Logger;

/**
 * Starts the MIDlet in MicroEmulator's headless mode, stops the canvas thread and drives the
 * canvas frame by frame as that thread does, with the device's key codes, painting every frame.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class GameTest {
	/**
	 * Soft keys are -6 and -7 and the arrows are -1 to -4; KEY_1 is the character code of '1'.
	 */
	static final int CONFIRM = -6, BACK = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, KEY_1 = 49;
	static Main midlet;
	/** The canvas that Main made and shows. */
	static GameCanvas shown;
	static Image screen;
	/**
	 * The canvas the current test drives: shown in the ordered tests, a new one elsewhere.
	 */
	GameCanvas game;

	@BeforeAll
	static void startMidlet() throws Exception {
		Headless.main(new String[] {"--appclassloader", "system", "Main"});
		midlet = (Main) MIDletBridge.getCurrentMIDlet();
		// Polls every 20 ms for up to 250 tries, about five seconds, until the display shows the
		// canvas.
		for (int i = 0; i < 250 && shown == null; i++) {
			Thread.sleep(20);
			shown = (GameCanvas) Display.getDisplay(midlet).getCurrent();
		}
		// Clearing running and waiting 200 ms lets the canvas thread stop, so from here only the
		// tests advance frames.
		shown.running = false;
		Thread.sleep(200);
		screen = Image.createImage(176, 220);
	}

	/**
	 * Each frame runs updateState, then tick, then paint, so state changes made in a frame are
	 * drawn in the same frame.
	 */
	void frames(int n) {
		for (int i = 0; i < n; i++) {
			game.updateState();
			game.tick();
			game.paint(screen.getGraphics());
		}
	}

	void press(int key) {
		game.keyPressed(key);
		frames(1);
		game.keyReleased(key);
		frames(1);
	}

	/**
	 * Reads a private int field, such as the canvas state, that the tests cannot reach directly.
	 */
	static int field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(o);
	}

	int state() throws Exception {
		return field(game, "currentState");
	}

	/**
	 * prevState of the scene tells its phase: 55 is character select, 51 the stage opening, 50
	 * play, 52 victory and 53 defeat.
	 */
	int scene() throws Exception {
		return field(game.scene, "prevState");
	}

	/**
	 * Record 1 of the store "Game" holds the music setting, as the tests show: 0 when music is on,
	 * 1 when it is off.
	 */
	static byte[] record() throws Exception {
		RecordStore store = RecordStore.openRecordStore("Game", false);
		byte[] b = store.getRecord(1);
		store.closeRecordStore();
		return b;
	}

	/** A canvas made as Main makes it, past the splash and the loading to the options menu. */
	void toOptions() {
		game = new GameCanvas(midlet, Display.getDisplay(midlet));
		// Sixty-four frames carry the canvas past the splash (state 0) and loading (1) to the menu
		// (2), and CONFIRM opens the options (3).
		frames(64);
		press(CONFIRM);
	}

	/** A new game with the given character, played until its opening bars are gone. */
	BattleScene play(int character) {
		toOptions();
		// Options item 1 opens character select with the cursor on 1, so character - 1 RIGHT
		// presses reach the chosen one.
		press(CONFIRM);
		for (int i = 1; i < character; i++) {
			press(RIGHT);
		}
		press(CONFIRM);
		frames(72);
		return game.scene;
	}

	/** Puts an enemy in the last slot, at a world position. */
	static void enemy(BattleScene b, int type, int x, int y, int hp) {
		// Slot 29 is used so the test's enemy does not collide with the ones the stage spawns;
		// state 2 makes it active.
		b.enemyType[29] = (byte) type;
		b.enemyX[29] = x;
		b.enemyY[29] = y;
		b.enemyState[29] = 2;
		b.enemyWidth[29] = 16;
		b.enemyHeight[29] = 32;
		b.enemyHp[29] = hp;
		b.enemyFireRate[29] = 0;
	}

	/** Puts a boss with one hit point in a squad slot, on the player, where contact destroys it. */
	static void boss(BattleScene b, int slot, int type) {
		b.squadType[slot] = (byte) type;
		// Converts the player's screen position to world coordinates: x is scrollX + playerX and y
		// is worldY - playerY, the same conversion the tests use throughout.
		b.squadX[slot] = b.scrollX + b.playerX;
		b.squadY[slot] = b.worldY - b.playerY;
		b.squadWidth[slot] = 16;
		b.squadHeight[slot] = 32;
		b.squadHp[slot] = 1;
		b.squadFlags[slot] = 0;
		b.squadTimer[slot] = 255;
	}

	@Test
	@Order(1)
	void startGoesFromSplashThroughLoadingToMenuAndSavesTheMusicSetting() throws Exception {
		game = shown;
		try {
			// Removes the saved setting so the default is what gets written; an exception when the
			// store is absent is ignored.
			RecordStore.deleteRecordStore("Game");
		} catch (Exception none) {
		}
		assertEquals(0, state());
		// Runs at most 70 frames while the splash lasts, then one more frame finishes loading at
		// progress 150 and saves music on as {0}.
		for (int i = 0; i < 70 && state() == 0; i++) {
			frames(1);
		}
		assertEquals(1, state());
		frames(1);
		assertEquals(2, state());
		assertEquals(150, game.loadProgress);
		assertTrue(game.soundOn);
		assertArrayEquals(new byte[] {0}, record());
	}

	@Test
	@Order(2)
	void musicTurnsOffAndOnIsSavedAndPlaysUntilPaused() throws Exception {
		toOptions();
		// Two DOWNs move the cursor from 1 to 3, the music toggle, where CONFIRM flips it and
		// saves the new value at once.
		press(DOWN);
		press(DOWN);
		assertTrue(game.soundOn);
		press(CONFIRM);
		assertFalse(game.soundOn);
		assertArrayEquals(new byte[] {1}, record());
		// A fresh canvas reads the saved off setting back, which shows the value persists beyond
		// the canvas.
		toOptions();
		assertFalse(game.soundOn);
		press(DOWN);
		press(DOWN);
		press(CONFIRM);
		assertTrue(game.soundOn);
		assertArrayEquals(new byte[] {0}, record());
		// UP, UP returns to item 1, and CONFIRM twice starts a game with the first character,
		// after which music player 0 plays until pausing stops it.
		press(UP);
		press(UP);
		press(CONFIRM);
		press(CONFIRM);
		frames(72);
		assertEquals(Player.STARTED, GameCanvas.musicPlayers[0].getState());
		press(CONFIRM);
		assertTrue(game.scene.paused);
		assertNotEquals(Player.STARTED, GameCanvas.musicPlayers[0].getState());
	}

	@Test
	void optionsCursorWrapsWithinFourItems() throws Exception {
		toOptions();
		assertEquals(3, state());
		assertEquals(1, game.menuCursor);
		// The cursor wraps over four items: UP from 1 gives 4, and DOWN from 4 gives 1.
		press(UP);
		assertEquals(4, game.menuCursor);
		press(DOWN);
		assertEquals(1, game.menuCursor);
		press(DOWN);
		assertEquals(2, game.menuCursor);
	}

	@Test
	void helpScrollsStopsOnConfirmAndReturnsByBackOrAtTheEnd() throws Exception {
		toOptions();
		// Item 2 opens help (state 6), where scrollY falls as the text scrolls. CONFIRM
		// alternately halts and resumes scrolling, and BACK returns to the options.
		press(DOWN);
		press(CONFIRM);
		assertEquals(6, state());
		frames(10);
		assertTrue(game.scrollY < 136);
		press(CONFIRM);
		int stopped = game.scrollY;
		frames(10);
		assertEquals(stopped, game.scrollY);
		press(CONFIRM);
		assertTrue(game.scrollY < stopped);
		press(BACK);
		assertEquals(3, state());
		press(DOWN);
		press(CONFIRM);
		assertEquals(6, state());
		// Seven hundred sixty frames of uninterrupted scrolling reach the end of the text, which
		// also returns to the options.
		frames(760);
		assertEquals(3, state());
	}

	@Test
	void characterSelectWrapsAndGivesTheChosenStats() throws Exception {
		toOptions();
		press(CONFIRM);
		assertEquals(4, state());
		assertEquals(55, scene());
		// Character select wraps over three characters: LEFT from 1 gives 3.
		press(LEFT);
		assertEquals(3, game.menuCursor);
		press(RIGHT);
		assertEquals(1, game.menuCursor);
		press(RIGHT);
		assertEquals(2, game.menuCursor);
		press(CONFIRM);
		BattleScene b = game.scene;
		// Character 2 has speed 8 and health 150. The stage opening (51) lasts under 64 frames
		// before play (50) on stage 1.
		assertEquals(2, b.character);
		assertEquals(8, b.playerSpeed);
		assertEquals(150, b.health);
		assertEquals(51, scene());
		frames(64);
		assertEquals(50, scene());
		assertEquals(1, b.stage);
	}

	@Test
	void playMovesFiresAndScoresAKillWithAnExtraLifeAt5000() throws Exception {
		BattleScene b = play(1);
		// Movement is checked in world x, because moving can change scrollX instead of playerX; UP
		// lowers the screen y.
		int x = b.scrollX + b.playerX;
		game.keyPressed(RIGHT);
		frames(3);
		game.keyReleased(RIGHT);
		assertTrue(b.scrollX + b.playerX > x);
		x = b.scrollX + b.playerX;
		game.keyPressed(LEFT);
		frames(3);
		game.keyReleased(LEFT);
		assertTrue(b.scrollX + b.playerX < x);
		int y = b.playerY;
		game.keyPressed(UP);
		frames(3);
		game.keyReleased(UP);
		assertTrue(b.playerY < y);

		press(KEY_1);
		assertTrue(b.fireCooldown >= 64);
		// The enemy sits 80 world units ahead of the player; at 10 hp a burst of 15 frames kills
		// it.
		enemy(b, 33, b.scrollX + b.playerX + 5, b.worldY - b.playerY + 80, 10);
		// A kill of type 33 scores 30, so 4980 becomes 5010, which crosses 5000 and gives one
		// extra life.
		GameCanvas.score = 4980;
		byte lives = b.lives;
		frames(15);
		assertTrue(b.enemyState[29] < 0);
		assertEquals(4980 + 30, GameCanvas.score);
		assertEquals(lives + 1, b.lives);
		press(KEY_1);
		assertTrue(b.fireCooldown < 64);
	}

	@Test
	void pauseResumesAndBackLeavesForOptionsAndReturnsToTheSameGame() throws Exception {
		BattleScene b = play(1);
		press(CONFIRM);
		assertTrue(b.paused);
		// While paused, worldY stays the same, which shows the stage's scrolling stops.
		int y = b.worldY;
		frames(5);
		assertEquals(y, b.worldY);
		press(CONFIRM);
		assertFalse(b.paused);
		assertTrue(b.worldY > y);
		// BACK during play opens the options, and a second BACK resumes the same scene object, not
		// a new one.
		press(BACK);
		assertEquals(3, state());
		press(BACK);
		assertEquals(4, state());
		assertSame(b, game.scene);
		y = b.worldY;
		frames(1);
		assertTrue(b.worldY > y);
		// Losing visibility pauses the game and moves the canvas to the options.
		game.hideNotify();
		frames(1);
		assertTrue(b.paused);
		assertEquals(3, state());
	}

	@Test
	void stagesEndAtTheDistanceAndAtEachBossThenVictoryLeadsToTheMenu() throws Exception {
		BattleScene b = play(1);
		byte lives = b.lives;
		// Placing worldY at 10120 ends stage 1 by distance; finishing a stage adds a life and
		// replays the opening (51) before play (50).
		b.worldY = 10120;
		frames(55);
		assertEquals(2, b.stage);
		assertEquals(lives + 1, b.lives);
		assertEquals(51, scene());
		frames(65);
		assertEquals(50, scene());
		// Stages 2 and 3 end only when their boss dies: type 79 on stage 2 and type 95 on stage 3.
		// The last ending gives victory (52), then the menu, with gameStarted cleared.
		boss(b, 0, 79);
		frames(55);
		assertEquals(3, b.stage);
		frames(65);
		boss(b, 0, 95);
		frames(55);
		assertEquals(52, scene());
		frames(65);
		assertEquals(2, state());
		assertFalse(GameCanvas.gameStarted);
	}

	@Test
	void losingTheLastLifeLeadsToDefeatAndTheMenuThenANewGame() throws Exception {
		BattleScene b = play(1);
		b.lives = 1;
		b.health = 10;
		// Contact with a type 10 enemy at 10 health costs the last life. After defeat (53) and the
		// menu, CONFIRM twice starts a new scene with 3 lives on stage 1.
		enemy(b, 10, b.scrollX + b.playerX, b.worldY - b.playerY, 10);
		frames(1);
		assertEquals(0, b.lives);
		frames(52);
		assertEquals(53, scene());
		frames(22);
		assertEquals(2, state());
		press(CONFIRM);
		press(CONFIRM);
		assertEquals(55, scene());
		assertNotSame(b, game.scene);
		assertEquals(3, game.scene.lives);
		assertEquals(1, game.scene.stage);
	}

	@Test
	void aLostLifeRespawnsWithAShortInvulnerability() throws Exception {
		BattleScene b = play(1);
		byte lives = b.lives;
		b.health = 10;
		enemy(b, 10, b.scrollX + b.playerX, b.worldY - b.playerY, 10);
		frames(1);
		// A lost life refills health and sets fireCooldown to 50. Within the next 20 frames,
		// contact removes the enemy (type -1) without damage; 30 frames later contact costs 25
		// health.
		assertEquals(lives - 1, b.lives);
		assertEquals(b.maxHealth, b.health);
		assertEquals(50, b.fireCooldown);
		frames(20);
		enemy(b, 10, b.scrollX + b.playerX, b.worldY - b.playerY, 10);
		frames(1);
		assertEquals(-1, b.enemyType[29]);
		assertEquals(b.maxHealth, b.health);
		frames(30);
		enemy(b, 10, b.scrollX + b.playerX, b.worldY - b.playerY, 10);
		frames(1);
		assertEquals(b.maxHealth - 25, b.health);
	}

	@Test
	void pushTilesKeepTheCameraWithinTheMap() throws Exception {
		BattleScene b = play(1);
		// Dividing by 20 and multiplying by 20 gives the first index of the map row under the
		// player, which is 20 columns wide.
		Arrays.fill(b.tileMap, (byte) 60);
		int top = b.tileIndex(0, b.worldY + 4 - b.playerY) / 20 * 20;
		Arrays.fill(b.tileMap, top, top + 20, (byte) 1);
		b.playerX = 50;
		// Moving left with scrollX at 10 over this floor row pins the camera at 0, not below.
		b.scrollX = 10;
		game.keyPressed(LEFT);
		frames(1);
		game.keyReleased(LEFT);
		assertEquals(0, b.scrollX);

		Arrays.fill(b.tileMap, (byte) 1);
		b.playerX = 100;
		b.scrollX = 140;
		// worldY % 16 + 96 makes the player's world y a multiple of 16, so the probed rows fall
		// exactly on tile edges.
		b.playerY = b.worldY % 16 + 96;
		int wall = b.tileIndex(0, b.worldY + 4 - b.playerY) / 20 * 20;
		int push = b.tileIndex(0, b.worldY - b.playerY) / 20 * 20;
		Arrays.fill(b.tileMap, wall, wall + 20, (byte) -30);
		Arrays.fill(b.tileMap, push, push + 20, (byte) 90);
		frames(1);
		// On the push row the camera is pushed right and clamped at the map width of 320 less the
		// screen width of 176, giving 144.
		assertEquals(320 - 176, b.scrollX);

		Arrays.fill(b.tileMap, (byte) 90);
		b.playerX = 140;
		frames(5);
		// On push tiles alone the player slides right until its right edge meets the screen's
		// right edge at 176.
		assertEquals(176 - b.playerWidth, b.playerX);
	}

	@Test
	void enemiesChaseFromEitherSideAimFromThePlayersCentreAndShotsHitAnyLiveSquad() throws Exception {
		BattleScene b = play(1);
		Arrays.fill(b.tileMap, (byte) 1);
		int x = b.scrollX + b.playerX, y = b.worldY - b.playerY;
		// Types 34 and 56 placed 40 units to the left both step 2 toward the player in x; type 34
		// also closes 2 in y.
		for (int type : new int[] {34, 56}) {
			enemy(b, type, x - 40, y + 40, 10);
			b.enemySpeed[29] = 2;
			b.updateEnemy(1, 29);
			assertEquals(x - 38, b.enemyX[29]);
		}
		enemy(b, 34, x - 40, y + 40, 10);
		b.enemySpeed[29] = 2;
		b.updateEnemy(1, 29);
		assertEquals(y + 38, b.enemyY[29]);

		Arrays.fill(b.bulletKind, (byte) 0);
		// A 16-wide shooter offset by half the player's width minus 8 lines its centre up with the
		// player's centre, so the shots have DX 0 and DY 6 or 8, depending on bullet type.
		enemy(b, 33, x + (b.playerWidth >> 1) - 8, y - (b.playerHeight >> 1) + 16, 10);
		b.enemyBulletType[29] = 1;
		b.spawnBullet(2, 29);
		boss(b, 0, 65);
		b.squadX[0] += (b.playerWidth >> 1) - 8;
		b.squadY[0] -= (b.playerHeight >> 1) - 16;
		b.squadBulletType[0] = 2;
		b.spawnBullet(3, 0);
		assertArrayEquals(new byte[] {0, 0, 6, 8}, new byte[] {b.bulletDX[0], b.bulletDX[1], b.bulletDY[0], b.bulletDY[1]});

		b.stage = 2;
		Arrays.fill(b.bulletKind, (byte) 0);
		// With squad slot 0 flagged -1, a player shot (kind 2) on slot 1 is still spent and still
		// damages that squad.
		b.squadFlags[0] = -1;
		boss(b, 1, 65);
		b.squadHp[1] = 10;
		b.bulletKind[0] = 2;
		b.bulletX[0] = x;
		b.bulletY[0] = b.playerY;
		b.bulletDX[0] = 0;
		b.bulletDY[0] = 0;
		b.updateBullets();
		assertEquals(0, b.bulletKind[0]);
		assertTrue(b.squadHp[1] < 10);
	}

	@Test
	void squadDelayCountsOnlyWhileNegative() throws Exception {
		BattleScene b = play(1);
		b.stage = 2;
		b.loadStage((byte) 2);
		// A positive squadDelay stays put, so ten calls spawn nothing. From -2 the delay counts up
		// to -1 on the first call and spawns type 65 on the second, setting a positive delay, so
		// the third call spawns no second squad.
		b.squadDelay = 3;
		for (int i = 0; i < 10; i++) {
			b.spawnEnemies();
		}
		assertEquals(-1, b.squadType[0]);
		b.squadDelay = -2;
		b.spawnEnemies();
		assertEquals(-1, b.squadType[0]);
		b.spawnEnemies();
		assertEquals(65, b.squadType[0]);
		assertTrue(b.squadDelay > 0);
		b.spawnEnemies();
		assertEquals(-1, b.squadType[1]);
	}

	@Test
	void resourceFileReadsUnsignedShortsAndSignedBytesAndSeeks() {
		// Resource (1, 2) starts with shorts 20 and 100 at offset 2. At 6 + 40 * 20 + 1 its bytes
		// read -22 when signed but 0xEAEA as an unsigned short.
		ResourceFile map = new ResourceFile(1, 2);
		map.seek(2);
		assertEquals(20, map.readShort());
		assertEquals(100, map.readShort());
		map.seek(6 + 40 * 20 + 1);
		assertEquals(-22, map.readByte());
		assertEquals(0xEAEA, map.readShort());
		map.rewind();
		assertEquals(0, map.readShort());
	}

	@Test
	void resourceFileReadsAWholeCompressedResourceFromAJar() throws Exception {
		byte[] data = new byte[100000];
		new Random(1).nextBytes(data);
		File jar = File.createTempFile("resources", ".jar");
		jar.deleteOnExit();
		// JarOutputStream compresses entries by default, so the 100000 random bytes are read back
		// from a compressed entry.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("data/9.dat"));
			out.write(data);
		}
		URL[] urls = {jar.toURI().toURL(), ResourceFile.class.getProtectionDomain().getCodeSource().getLocation()};
		// ResourceFile is defined by this loader instead of its parent, so its resource lookups
		// search the temporary jar.
		ClassLoader loader = new URLClassLoader(urls, getClass().getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				return name.equals("ResourceFile") ? findClass(name) : super.loadClass(name, resolve);
			}
		};
		Object file = loader.loadClass("ResourceFile").getConstructor(int.class, int.class).newInstance(9, 3);
		Field read = file.getClass().getDeclaredField("data");
		read.setAccessible(true);
		assertArrayEquals(data, (byte[]) read.get(file));
	}

	@Test
	void recordStorageAddsUpdatesAndLoadsNullWhenMissing() {
		// A store that was never written loads null. Saving to an existing id replaces the record,
		// and a new id adds one.
		assertNull(new RecordStorage("Missing").load(1));
		RecordStorage store = new RecordStorage("Test");
		store.save(1, new byte[] {1});
		store.save(2, new byte[] {2});
		store.save(1, new byte[] {3});
		assertArrayEquals(new byte[] {3}, store.load(1));
		assertArrayEquals(new byte[] {2}, store.load(2));
		assertNull(store.load(3));
	}

	@Test
	void tilesWrapAndProbeAsFloorWallOrPushAndAWallStopsAShot() {
		// A 20 by 100 map of 16-pixel tiles wraps at 320 by 1600. Here y 16 maps to row 99, so
		// rows count down as y rises.
		BattleScene b = new BattleScene(null);
		b.mapCols = 20;
		b.mapRows = 100;
		b.tileMap = new byte[2000];
		Arrays.fill(b.tileMap, (byte) 1);
		assertEquals(99 * 20 + 1, b.tileIndex(17, 16));
		assertEquals(b.tileIndex(17, 16), b.tileIndex(17 + 320, 16 + 1600));
		assertEquals(0, b.tileIndex(0, 0));

		int left = b.tileIndex(32, 160), right = b.tileIndex(48, 160);
		// A 16-wide probe at x 32 checks only the left tile, while 32 wide also reaches the tile
		// at x 48. Values 1, 60, 90 and -30 probe as 1, 2, 3 and 4, and a right tile of 60 beside
		// a 90 gives 2.
		assertEquals(1, b.probeTile(32, 160, (byte) 16, (byte) 16, 1));
		b.tileMap[left] = -30;
		assertEquals(4, b.probeTile(32, 160, (byte) 16, (byte) 16, 1));
		b.tileMap[left] = 60;
		assertEquals(2, b.probeTile(32, 160, (byte) 16, (byte) 16, 1));
		b.tileMap[left] = 90;
		assertEquals(3, b.probeTile(32, 160, (byte) 16, (byte) 16, 1));
		b.tileMap[right] = 60;
		assertEquals(2, b.probeTile(32, 160, (byte) 32, (byte) 16, 1));
		b.tileMap[right] = -30;
		assertEquals(4, b.probeTile(32, 160, (byte) 32, (byte) 16, 1));

		b.stage = 1;
		b.worldY = 220;
		// With worldY 220, a shot moving up 8 units from y 100 is removed only when the tile at
		// (32, 128) is a wall.
		for (int wall = 0; wall < 2; wall++) {
			b.tileMap[b.tileIndex(32, 128)] = (byte) (wall == 1 ? -30 : 1);
			b.bulletKind[0] = 1;
			b.bulletX[0] = 32;
			b.bulletY[0] = 100;
			b.bulletDY[0] = -8;
			b.updateBullets();
			assertEquals(wall == 1 ? 0 : 1, b.bulletKind[0]);
		}
	}

	@Test
	void rectanglesOverlapOnlyPastTouchingEdges() {
		BattleScene b = new BattleScene(null);
		// Overlap needs shared area: the box at x 10 and the box at y 90 only touch edges and do
		// not count.
		assertTrue(b.rectsOverlap(0, 100, (byte) 10, (byte) 10, 8, 95, (byte) 10, (byte) 10));
		assertFalse(b.rectsOverlap(0, 100, (byte) 10, (byte) 10, 10, 100, (byte) 10, (byte) 10));
		assertFalse(b.rectsOverlap(0, 100, (byte) 10, (byte) 10, 0, 90, (byte) 10, (byte) 10));
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void exitEndsTheMidlet() throws Exception {
		final List<Throwable> errors = new ArrayList<Throwable>();
		// Collects every logged throwable during shutdown, so a failure on exit fails the test.
		Logger.addAppender(event -> {
			if (event.getThrowable() != null) {
				errors.add(event.getThrowable());
			}
		});
		game = shown;
		// The shown canvas was left at the menu by test 1. CONFIRM opens the options, UP wraps to
		// item 4 and CONFIRM chooses it, which clears running within 20 frames and ends the
		// MIDlet's context.
		game.running = true;
		press(CONFIRM);
		press(UP);
		press(CONFIRM);
		for (int i = 0; i < 20 && game.running; i++) {
			frames(1);
		}
		assertNull(MIDletBridge.getMIDletContext(midlet));
		assertEquals(new ArrayList<Throwable>(), errors);
	}
}
