/*
 * Paints into small Screens and reads pixels back to pin down the framework rules the game relies
 * on: sprite frames, turns and flips, image regions and scaling, font layout and clip replacement;
 * it also round-trips files and the profile and checks held keys, resolution choice and text
 * wrapping.
 */
package sk.minotra.oldskoolracing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import inlogic.android.app.InlogicSimpleActivity;
import simple.input.Keys;
import simple.output.File;
import simple.output.FileSystem;
import simple.scene.Sprite;
import simple.video.BitmapFont;
import simple.video.Graphics;
import simple.video.Image;
import simple.video.Screen;

/** The rules the jobs rest on: sprites, the font, clipping, files, the profile, keys, resolutions, wrapping. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {
	/**
	 * Opaque ARGB values as getPixel returns them; a pixel never drawn reads 0.
	 */
	static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF;
	Game pGame;

	@Before
	public void start() {
		pGame = new Game(800, 480);
	}

	static Image image(int iWidth, int[] aiColors) {
		// Colours fill row by row and the height is count / width, so four colours at width 2 make
		// a 2x2 image.
		Image pImage = new Image(iWidth, aiColors.length / iWidth);
		for (int i = 0; i < aiColors.length; i++)
			pImage.setPixelColor(i % iWidth, i / iWidth, aiColors[i]);
		return pImage;
	}

	@Test
	public void spriteFramesCountRowByRowAndThePositionIsTheReferencePixel() {
		// 2x2 frames of 1x1: red green / blue white
		Sprite pSprite = new Sprite(image(2, new int[] { RED, GREEN, BLUE, WHITE }), 2, 2);
		assertEquals(1, pSprite.getWidth());
		Screen pScreen = new Screen(10, 10);
		// With 2 columns, frame 2 is column 0, row 1, the blue cell; with reference pixel (0, 0)
		// its top-left sits at the position.
		pSprite.setFrame(2);
		pSprite.setPosition(3, 3);
		pSprite.paint(pScreen.getGraphics());
		assertEquals(BLUE, pScreen.getBitmap().getPixel(3, 3));
		pSprite.setFrame(1);
		pSprite.defineReferencePixel(1, 1);
		pSprite.setPosition(6, 6);
		pSprite.paint(pScreen.getGraphics());
		assertEquals(GREEN, pScreen.getBitmap().getPixel(5, 5));
	}

	@Test
	public void spritesTurnClockwiseAboutTheReferencePixelAndFlip() {
		Sprite pSprite = new Sprite(image(2, new int[] { RED, BLUE }), 1, 1);
		Screen pScreen = new Screen(10, 10);
		// The 2x1 frame, red then blue, turns 90 degrees clockwise about reference point (1, 1)
		// placed at (5, 5), putting red above blue.
		pSprite.setRotationAngle(90, 1, 1);
		pSprite.setPosition(5, 5);
		pSprite.paint(pScreen.getGraphics());
		assertEquals(RED, pScreen.getBitmap().getPixel(5, 4));
		assertEquals(BLUE, pScreen.getBitmap().getPixel(5, 5));
		pSprite.setRotationAngle(0, 0, 0);
		// A flip swaps the colours inside the sprite's box without moving it.
		pSprite.setHorizontalFlip(true);
		pSprite.setPosition(0, 8);
		pSprite.paint(pScreen.getGraphics());
		assertEquals(BLUE, pScreen.getBitmap().getPixel(0, 8));
		assertEquals(RED, pScreen.getBitmap().getPixel(1, 8));
		pSprite = new Sprite(image(2, new int[] { RED, GREEN, BLUE, WHITE }), 1, 1);
		pSprite.setHorizontalFlip(true);
		// Both flips turn the 2x2 frame half round: white to top-left, red to bottom-right.
		pSprite.setVerticalFlip(true);
		pSprite.setPosition(6, 0);
		pSprite.paint(pScreen.getGraphics());
		assertEquals("both flips", WHITE, pScreen.getBitmap().getPixel(6, 0));
		assertEquals(RED, pScreen.getBitmap().getPixel(7, 1));
	}

	@Test
	public void aFrameAtTheSheetsOriginDrawsAloneAndBothFlipsKeepTheirPlaceAtAnyScale() {
		Image pSheet = image(2, new int[] { RED, BLUE });
		Screen pScreen = new Screen(10, 10);
		Graphics g = pScreen.getGraphics();
		// A region at the sheet's origin must not pull in the blue pixel beside it; column 1 stays
		// 0 in rows 0 to 2.
		new Image(pSheet, 0, 0, 1, 1).drawAtPoint(g, 0, 0);
		new Image(pSheet, 0, 0, 1, 1).drawAtPoint(g, 0, 1, 0, 0, false, false);
		pSheet.drawScaledRegionAtPoint(g, 0, 2, 0, 0, 1, 1, 1000, 1000);
		for (int y = 0; y < 3; y++) {
			assertEquals(RED, pScreen.getBitmap().getPixel(0, y));
			assertEquals("row " + y, 0, pScreen.getBitmap().getPixel(1, y));
		}
		// red green / blue white, turned half round by the two flips
		Image pSquare = image(2, new int[] { RED, GREEN, BLUE, WHITE });
		pSquare.drawAtPoint(g, 4, 0, 0, 0, true, true);
		assertEquals(WHITE, pScreen.getBitmap().getPixel(4, 0));
		assertEquals(RED, pScreen.getBitmap().getPixel(5, 1));
		// 2000 stretches the 2-pixel region to 4, and the flip puts blue at x 0 and red at x 3;
		// the rotated call at angle 0 must match.
		pSheet.drawScaledRegionAtPoint(g, 0, 4, 0, 0, 2, 1, 0, 0, 2000, 1000, true, false);
		pSheet.drawScaledAndRotatedRegionAtPoint(g, 0, 5, 0, 0, 2, 1, 0, 0, 2000, 1000, 0, true, false);
		for (int y = 4; y < 6; y++) {
			assertEquals("row " + y, BLUE, pScreen.getBitmap().getPixel(0, y));
			assertEquals(RED, pScreen.getBitmap().getPixel(3, y));
		}
	}

	@Test
	public void fontGlyphsSitAtTheSumOfTheWidthsBeforeThemAndUnknownCharactersAreSkipped() {
		// glyph 'a' 2 px red, glyph 'b' 3 px green, gap 1
		Image pStrip = image(5, new int[] { RED, RED, GREEN, GREEN, GREEN, RED, RED, GREEN, GREEN, GREEN });
		// Offsets come out as 'a' at 0 and 'b' at 2, the sum of the widths before each glyph.
		BitmapFont pFont = new BitmapFont(pStrip, new short[] { 'a', 'b' }, new byte[] { 2, 3 }, 1);
		assertEquals(2, pFont.getHeight());
		// Width of "a?ba": (2+1) + (3+1) + (2+1) = 10, with '?' adding nothing.
		assertEquals(10, pFont.getTextWidth("a?ba"));
		assertEquals(4, pFont.getCharsWidth("xaby".toCharArray(), 2, 2));
		Screen pScreen = new Screen(10, 2);
		pFont.drawTextAtPos(pScreen.getGraphics(), 0, 0, "b?a");
		int[] aiRow = new int[7];
		pScreen.getBitmap().getPixels(aiRow, 0, 7, 0, 1, 7, 1);
		// Row 1: 'b' fills x 0 to 2, its gap leaves x 3 blank, 'a' fills x 4 and 5, and x 6 stays
		// blank.
		assertArrayEquals(new int[] { GREEN, GREEN, GREEN, 0, RED, RED, 0 }, aiRow);
	}

	@Test
	public void aNewClipRegionReplacesTheOldOne() {
		Screen pScreen = new Screen(10, 10);
		Graphics g = pScreen.getGraphics();
		g.setColor(0xFF0000);
		g.setClipRegion(0, 0, 2, 2);
		g.fillRect(0, 0, 10, 10);
		assertEquals(RED, pScreen.getBitmap().getPixel(1, 1));
		assertEquals(0, pScreen.getBitmap().getPixel(5, 5));
		// Canvas clipRect intersects with the current clip; this rectangle misses the first, so
		// blue lands only because setClipRegion restores first.
		g.setClipRegion(4, 4, 6, 6);
		g.setColor(0x0000FF);
		g.fillRect(0, 0, 10, 10);
		assertEquals(BLUE, pScreen.getBitmap().getPixel(5, 5));
		assertEquals(RED, pScreen.getBitmap().getPixel(1, 1));
	}

	@Test
	public void filesWriteAndReadBoolIntAndStringInOrderAndAMissingFileIsNull() {
		FileSystem pFileSystem = FileSystem.getSingleton();
		assertNull(pFileSystem.openFileAtPathForReadingOnly("f"));
		File pFile = pFileSystem.createFileAtPath("f");
		pFile.writeBool(true);
		pFile.writeInt(-42);
		pFile.writeString("1:05 č");
		pFile.close();
		assertTrue(pFileSystem.fileExistsAtPath("f"));
		pFile = pFileSystem.openFileAtPathForReadingOnly("f");
		assertTrue(pFile.readBool());
		assertEquals(-42, pFile.readInt());
		assertEquals("1:05 č", pFile.readString());
		pFile.close();
		pFileSystem.deleteFileAtPath("f");
		assertFalse(pFileSystem.fileExistsAtPath("f"));
	}

	@Test
	public void theProfileKeepsEachTrackOfEachEnvironmentInItsPlace() {
		boolean[] abUnlocked = new boolean[18];
		String[] asTimes = new String[18];
		int[] aiSeconds = new int[18], aiMedals = new int[18];
		for (int i = 0; i < 18; i++) {
			abUnlocked[i] = i % 2 == 0;
			asTimes[i] = "0:" + (10 + i);
			aiSeconds[i] = 100 + i;
			aiMedals[i] = i % 4;
		}
		new Profile(abUnlocked, asTimes, aiSeconds, aiMedals);
		Profile.save();
		// Blank arrays go in between save() and load(), so the checks below see only what load()
		// brings back.
		new Profile(new boolean[18], new String[18], new int[18], new int[18]);
		Profile.load();
		for (int i = 0; i < 18; i++) {
			// Flat index i belongs to environment i / 6, track i % 6; index 13 is environment 2,
			// track 1.
			Profile.Environment.Track pTrack = Profile.envs[i / 6].tracks[i % 6];
			assertEquals(abUnlocked[i], pTrack.bUnlocked);
			assertEquals(asTimes[i], pTrack.sBestTime);
			assertEquals(100 + i, pTrack.seconds);
			assertEquals(i % 4, pTrack.iMedals);
		}
		Profile.bMusic = false;
		Profile.saveOptions();
		Profile.bMusic = true;
		// loadOptions must bring back the saved false, and bSoundFX, never set here, must read
		// true.
		Profile.loadOptions();
		assertFalse(Profile.bMusic);
		assertTrue(Profile.bSoundFX);
	}

	@Test
	public void heldKeysAnswerByGameActionUntilReleased() {
		// D-pad left has game action 2, which the held-key map now holds; 5, right, is not held.
		pGame.keyDown(KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(Keys.isKeyPressed(2));
		assertFalse(Keys.isKeyPressed(5));
		pGame.keyUp(KeyEvent.KEYCODE_DPAD_LEFT);
		assertFalse(Keys.isKeyPressed(2));
		// fireKey keys a held key by its character, so digit 6 is held as '6', with game action 5,
		// and releaseKey('6') frees it.
		pGame.keyDown(KeyEvent.KEYCODE_6);
		assertTrue("the digit 6 steers right", Keys.isKeyPressed(5));
		Keys.getSingleton().releaseKey('6');
		assertFalse(Keys.isKeyPressed(5));
	}

	@Test
	public void theResolutionIsTheRegisteredOneEqualToTheLandscapeDisplayElseTheNearest() {
		assertArrayEquals(new int[] { 640, 360 }, InlogicSimpleActivity.chooseResolution(640, 360));
		assertArrayEquals(new int[] { 854, 480 }, InlogicSimpleActivity.chooseResolution(480, 854));
		// Otherwise the registered size with the smallest |dw| + |dh| wins; for 1280x720 against
		// 854x480 that sum is 426 + 240 = 666.
		assertArrayEquals(new int[] { 854, 480 }, InlogicSimpleActivity.chooseResolution(1280, 720));
		assertArrayEquals(new int[] { 320, 240 }, InlogicSimpleActivity.chooseResolution(300, 200));
	}

	@Test
	public void textWrapsAtSpacesBelowTheWidthAndAlwaysAtNewlines() {
		// One pixel more than "one two" lets that line fit, leaving "three" for the next.
		int iWidth = Texts.getTextWidth("one two") + 1;
		assertEquals(java.util.Arrays.asList("one two", "three"), new Vector<>(Texts.separateText("one two three", iWidth)));
		assertEquals(java.util.Arrays.asList("one", "", "two"), new Vector<>(Texts.separateText("one\n\ntwo", iWidth)));
		assertTrue(Texts.separateText("", iWidth).isEmpty());
		// a word too wide for a line is kept whole, and a tail split after an overflow keeps its words
		assertEquals(java.util.Arrays.asList("one", "threethreethree", "four"),
				new Vector<>(Texts.separateText("one\nthreethreethree four", iWidth)));
		assertEquals(java.util.Arrays.asList("threethreethree"), new Vector<>(Texts.separateText("threethreethree", iWidth)));
		iWidth = Texts.getTextWidth("aa bb cc");
		// At a width exactly that of "aa bb cc" the line must stay below it, so the break comes
		// before " cc", which keeps its leading space.
		assertEquals(java.util.Arrays.asList("aa bb", " cc", "dddddddd"), new Vector<>(Texts.separateText("aa bb cc dddddddd", iWidth)));
	}
}
