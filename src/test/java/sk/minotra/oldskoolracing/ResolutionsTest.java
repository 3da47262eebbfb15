/*
 * Starts a Game at each listed resolution under Robolectric and checks the screen size, the
 * expected border width and that images load from that resolution's folder. It then steps through
 * the language menu, main menu, options, car choice and track choice. At each step it checks that
 * every menu item, or an edge computed here from Resources constants, lies inside a panel built
 * from whole border tiles.
 */
package sk.minotra.oldskoolracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import simple.video.Screen;

/** Job 17: each registered resolution lays out its screens from its own images. */
@RunWith(RobolectricTestRunner.class)
public class ResolutionsTest {
	/**
	 * RESOLUTIONS and BORDER are parallel arrays: BORDER[r] is the border width expected once a
	 * Game is built at RESOLUTIONS[r].
	 */
	static final int[][] RESOLUTIONS = { { 320, 240 }, { 400, 240 }, { 480, 320 }, { 640, 360 }, { 640, 480 }, { 800, 480 }, { 854, 480 } };
	static final int[] BORDER = { 20, 20, 30, 30, 30, 40, 40 };

	/**
	 * Fails, naming the item's ID, for the first menu item not inside the rectangle; an item's
	 * right or bottom edge may equal iRight or iBottom.
	 */
	static void assertItemsInside(String strWhere, int iLeft, int iTop, int iRight, int iBottom) {
		for (Object pObject : MenuSystem.getInstance().vecMenuItems) {
			CMenuItem pItem = (CMenuItem) pObject;
			assertTrue(strWhere + " item " + pItem.getID(), pItem.getLeft() >= iLeft && pItem.getTop() >= iTop
					&& pItem.getLeft() + pItem.getWidth() <= iRight && pItem.getTop() + pItem.getHeight() <= iBottom);
		}
	}

	@Test
	public void everyResolutionFitsItsMenusAndChoicesInsideThePanel() {
		for (int r = 0; r < RESOLUTIONS.length; r++) {
			int iW = RESOLUTIONS[r][0], iH = RESOLUTIONS[r][1];
			String strRes = iW + "x" + iH;
			Game pGame = new Game(iW, iH);
			Screen pScreen = MyApplication.getInstance().getDevice().getScreen();
			assertEquals(strRes, iW, pScreen.getWidth());
			assertEquals(strRes, iH, pScreen.getHeight());
			assertEquals(strRes, BORDER[r], Resources.iBorderW);
			assertEquals("/" + strRes + "/mosr.png", Resources.imgLogo.getResourceName());
			assertTrue(strRes, Resources.imgLogo.isLoaded() && Resources.imgLineL.isLoaded());
			int iB = Resources.iBorderW;
			// The panel covers a whole number of tiles (iW / iB less MINUS_MAIN_X_PARTS), the
			// leftover pixels are split evenly on both sides, and one more border width is added
			// inward; for example at 800 wide with border 40 that count starts from 800 / 40 = 20
			// tiles.
			int iInnerLeft = (iW - (iW / iB - Resources.MINUS_MAIN_X_PARTS) * iB) / 2 + iB;
			int iInnerTop = (iH - (iH / iB - Resources.MINUS_MAIN_Y_PARTS) * iB) / 2 + iB;
			assertItemsInside(strRes + " languages", iInnerLeft, iInnerTop, iW - iInnerLeft, iH - iInnerTop);

			pGame.tapItem(0);
			pGame.tap(1, 1);
			pGame.frames(3);
			// Unlike the language panel, the main panel's bounds add no inner border, and
			// vertically they use iBorderH and MINUS_CHOOSE_Y_PARTS.
			int iPartsX = iW / Resources.iBorderW - Resources.MINUS_MAIN_X_PARTS;
			int iPartsY = iH / Resources.iBorderH - Resources.MINUS_CHOOSE_Y_PARTS;
			int iLeft = (iW - iPartsX * Resources.iBorderW) / 2, iTop = (iH - iPartsY * Resources.iBorderH) / 2;
			int iRight = iW - iLeft, iBottom = iH - iTop;
			// The logo, placed one border in from the panel's left edge, must end at least two
			// border widths left of the centre line.
			assertTrue(strRes + " logo", iLeft + Resources.iBorderW + Resources.iLogoW <= iW / 2 - 2 * Resources.iBorderW);
			assertItemsInside(strRes + " main menu", iLeft, iTop, iRight, iBottom);
			// options without Reset, as before the first race
			Profile.delete();
			pGame.tapItem(3);
			// The options panel is four tiles shorter than the screen's tile count, so its top
			// inset is recomputed while the horizontal bounds stay the main panel's.
			iInnerTop = (iH - (iH / iB - 4) * iB) / 2 + iB;
			assertItemsInside(strRes + " options", iLeft, iInnerTop, iRight, iH - iInnerTop);
			// Back returns to the main menu, so the next tapItem(0) hits the first main menu item.
			pGame.key(KeyEvent.KEYCODE_BACK);

			pGame.tapItem(0);
			assertEquals(strRes, pGame.menu().MODE_CHOOSE_CAR, pGame.menu().iMode);
			// Car images start one and a half borders into the panel, shifted left by
			// CHOOSE_MENU_OFFSET.
			int iCarX = iLeft + Resources.iBorderW * 3 / 2 - Resources.CHOOSE_MENU_OFFSET;
			int iArrowRight = iLeft + 2 * Resources.iBorderW + Resources.iCarImgsW - 2 * Resources.CHOOSE_MENU_OFFSET
					+ Resources.iCarNamesW + 3 * Resources.iChooseSideW;
			assertTrue(strRes + " car choice", iArrowRight <= iRight - Resources.iBorderW / 2);
			// Tapping the centre of the first car image must switch the menu to track choice.
			pGame.tap(iCarX + Resources.iCarImgsW / 2, iTop + Resources.iBorderH * 3 / 2 + Resources.iCarImgsH / 2);
			assertEquals(strRes, pGame.menu().MODE_CHOOSE_TRACK, pGame.menu().iMode);
			assertItemsInside(strRes + " track choice", iLeft, iTop, iRight, iBottom);
			// The environment strip, drawn below one and a half borders plus two side heights,
			// must end above the panel's bottom edge.
			assertTrue(strRes + " environments", iTop + 3 * Resources.iBorderH / 2 + 2 * Resources.iChooseSide2H
					+ Resources.iEnvsH <= iBottom);
		}
	}
}
