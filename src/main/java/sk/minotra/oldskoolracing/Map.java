/*
 * Loads one track from a binary asset into three parallel per-cell matrices (tile frame,
 * quarter-turn orientation and flip mode), then derives the five staggered start slots and a list
 * of checkpoints, all kept in static fields. paintMap then draws the cells near the camera
 * (ScreenGame.iXPos/iYPos) with the shared Resources.sprRoad sprite, and draws the start line and,
 * on some tracks, a separate finish line. loadMap must run before any painting, since the matrices
 * are null until then.
 */
package sk.minotra.oldskoolracing;

import android.content.res.AssetManager;

import inlogic.android.app.InlogicSimpleActivity;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import simple.video.Graphics;

public class Map {
	public static int width = 0;
	public static int height = 0;
	public static int envir;

	public static int iStartLinePosX, iStartLinePosY;
	public static int iStartLineRot;

	/**
	 * Indexed [row][column]: the first index runs down the screen (scaled by iRoadH) and the
	 * second across (scaled by iRoadW).
	 */
	public static int[][] tilesMatrix;
	public static int[][] orientationMatrix;
	public static int[][] flippedMatrix;

	/**
	 * Five car start slots in world pixels, filled by setStartPositions; slot order follows the
	 * zigzag built there.
	 */
	public static int[] startLinesX = new int[5];
	public static int[] startLinesY = new int[5];

	/**
	 * Checkpoints in file order, followed by the start-line check from addLastCheck on most
	 * tracks.
	 */
	public static Vector checks = new Vector();
	
	public void loadMap(int iEnv, int iTrack) {
		try {
			// AssetManager takes paths relative to the assets root, so the leading slash is
			// stripped; iEnv 2 and iTrack 1 open "map2-1.bin".
			String path = "/map" + iEnv + "-" + iTrack + ".bin";
			if (path.startsWith("/")) {
				path = path.substring(1);
			}
			AssetManager assets = InlogicSimpleActivity.DEFAULT_ACTIVITY.getAssets();
			InputStream is = assets.open(path);
			DataInputStream input = new DataInputStream(is);
			// Values come from readByte, so they are signed and any stored byte above 127 reads as
			// negative.
			width = input.readByte();
			height = input.readByte();
			envir = input.readByte();
			
			// The byte above is still read so the stream stays aligned, but the stored value is
			// replaced by Environment.env.
			envir = Environment.env;
			
			tilesMatrix = new int[width][height];
			orientationMatrix = new int[width][height];
			flippedMatrix = new int[width][height];
			
			// read three matrixes
			for (int i = 0; i < width; i++) {
				for (int j = 0; j < height; j++) {
					// Each cell stores three consecutive bytes: tile, orientation, flip, with
					// cells ordered row by row.
					tilesMatrix[i][j] = input.readByte();
					orientationMatrix[i][j] = input.readByte();
					flippedMatrix[i][j] = input.readByte();
				}
			}
			
			// Called before the position math below, which scales by Resources.iRoadW.
			Resources.loadEnviromentResources(Environment.iEnv);
			
			// Positions are stored as a whole part times 30 plus a remainder, in thirtieths of a
			// tile: bytes 3 and 15 give 105, and with iRoadW 60 the pixel value is 105 * 60 / 30 =
			// 210.
			int iX = input.readByte() * 30 + input.readByte();
			int iY = input.readByte() * 30 + input.readByte();
			iStartLineRot = input.readByte();
			iStartLinePosX = iX * Resources.iRoadW / 30;
			iStartLinePosY = iY * Resources.iRoadW / 30;
			setStartPositions(iX * Resources.iRoadW / 30, iY * Resources.iRoadW / 30, iStartLineRot);

			//read checkPoints
			int count = input.readShort();
			for (int i = 0; i < count; i++) {
				iX = input.readByte() * Resources.iRoadW;
				int iXOffset = input.readByte();
				iY = input.readByte() * Resources.iRoadW;
				int iYOffset = input.readByte();
				int iRot = input.readByte();
				checks.addElement(new Checks(iX + Resources.iRoadW * iXOffset / 30, iY
						+ Resources.iRoadW * iYOffset / 30, iRot));
			}
			input.close();

			// Runs after the file's checkpoints so the start-line check, when added, is the last
			// element.
			addLastCheck();

			printMatrixes();

		} catch (Exception e) {
			// Any read or asset error ends up here and is only logged, so a short file leaves the
			// static fields partly filled.
			System.out.println("chyba - citanie mapy !!!" + e.toString());
		}
	}

	/**
	 * Builds a checkpoint on the start line, moved to the line's middle along its width (or to the
	 * far slot for rotations 2 and 3), and subtracts the camera position current at this call. A
	 * rotation outside 1..4 leaves the position at (0, 0).
	 */
	public void addLastCheck() {
		int CheckPosX = 0;
		int CheckPosY = 0;

		if (iStartLineRot == 1) {
			CheckPosX = iStartLinePosX - ScreenGame.iXPos + Resources.iStartLineW / 2;
			CheckPosY = iStartLinePosY - ScreenGame.iYPos;
		}

		if (iStartLineRot == 4) {
			CheckPosX = iStartLinePosX - ScreenGame.iXPos;
			CheckPosY = iStartLinePosY - ScreenGame.iYPos + Resources.iStartLineW / 2;
		}

		if (iStartLineRot == 2) {
			CheckPosX = iStartLinePosX - ScreenGame.iXPos + Resources.StartOffsets * 5;
			CheckPosY = iStartLinePosY - ScreenGame.iYPos + Resources.iStartLineW / 2;
		}

		if (iStartLineRot == 3) {
			CheckPosX = iStartLinePosX - ScreenGame.iXPos;
			CheckPosY = iStartLinePosY - ScreenGame.iYPos + Resources.StartOffsets * 5 + Resources.iStartLineW / 2;
		}

		// On track 6 of environments 1 and 2 no start check is added, so the last element stays
		// the file's last checkpoint, which paintMap draws as a finish line.
		if (Environment.iTrack == 6 && (Environment.iEnv == 1 || Environment.iEnv == 2)) {
		} else {
			checks.addElement(new Checks(CheckPosX, CheckPosY, iStartLineRot));
		}
	}

	/**
	 * Places five slots in a zigzag: one coordinate steps by StartOffsets per slot while the other
	 * alternates between two values. For rotation 1 with iX 100, iY 200 and StartOffsets 10 the
	 * slots are (100,210), (110,220), (100,230), (110,240), (100,250). Any other rotation leaves
	 * the arrays unchanged.
	 */
	public void setStartPositions(int iX, int iY, int iRot) {
		System.out.println("start positions: " + iX + ", " + iY + ", rot = " + iRot);

		if (iRot == 1) {
			startLinesX[0] = iX;
			startLinesY[0] = iY + Resources.StartOffsets;

			startLinesX[1] = iX + Resources.StartOffsets;
			startLinesY[1] = iY + Resources.StartOffsets * 2;

			startLinesX[2] = iX;
			startLinesY[2] = iY + Resources.StartOffsets * 3;

			startLinesX[3] = iX + Resources.StartOffsets;
			startLinesY[3] = iY + Resources.StartOffsets * 4;

			startLinesX[4] = iX;
			startLinesY[4] = iY + Resources.StartOffsets * 5;
		} else if (iRot == 2) {
			startLinesX[0] = iX + Resources.StartOffsets * 5;
			startLinesY[0] = iY + Resources.StartOffsets;

			startLinesX[1] = iX + Resources.StartOffsets * 4;
			startLinesY[1] = iY;

			startLinesX[2] = iX + Resources.StartOffsets * 3;
			startLinesY[2] = iY + Resources.StartOffsets;

			startLinesX[3] = iX + Resources.StartOffsets * 2;
			startLinesY[3] = iY;

			startLinesX[4] = iX + Resources.StartOffsets;
			startLinesY[4] = iY + Resources.StartOffsets;
		} else if (iRot == 3) {
			startLinesX[0] = iX;
			startLinesY[0] = iY - Resources.StartOffsets;

			startLinesX[1] = iX + Resources.StartOffsets;
			startLinesY[1] = iY - Resources.StartOffsets * 2;

			startLinesX[2] = iX;
			startLinesY[2] = iY - Resources.StartOffsets * 3;

			startLinesX[3] = iX + Resources.StartOffsets;
			startLinesY[3] = iY - Resources.StartOffsets * 4;

			startLinesX[4] = iX;
			startLinesY[4] = iY - Resources.StartOffsets * 5;
		} else if (iRot == 4) {
			startLinesX[0] = iX + Resources.StartOffsets;
			startLinesY[0] = iY + Resources.StartOffsets;

			startLinesX[1] = iX + Resources.StartOffsets * 2;
			startLinesY[1] = iY;

			startLinesX[2] = iX + Resources.StartOffsets * 3;
			startLinesY[2] = iY + Resources.StartOffsets;

			startLinesX[3] = iX + Resources.StartOffsets * 4;
			startLinesY[3] = iY;

			startLinesX[4] = iX + Resources.StartOffsets * 5;
			startLinesY[4] = iY + Resources.StartOffsets;
		}
	}

	/**
	 * Debug dump of the three matrices to standard output, one printed line per row.
	 */
	public void printMatrixes() {
		System.out.println("\n.........................\n");
		System.out.println("\n.........................\n");
		System.out.println("\n.........................\n");

		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				System.out.print(tilesMatrix[i][j] + ", ");
			}
			System.out.println("");
		}

		System.out.println("\n.........................\n");

		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				System.out.print(orientationMatrix[i][j] + ", ");
			}
			System.out.println("");
		}

		System.out.println("\n.........................\n");

		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				System.out.print(flippedMatrix[i][j] + ", ");
			}
			System.out.println("");
		}
	}

	/**
	 * Draws only rows and columns from the camera's tile up to two past the screen size, clipped
	 * at the map's end.
	 */
	public void paintMap(Graphics g) {
		int widStart, widEnd;

		// Example: iYPos 130, iRoadW 60 and iScreenH 480 give rows 2 up to, but not including, 2 +
		// 2 + 8 = 12.
		widStart = ScreenGame.iYPos / Resources.iRoadW;
		widEnd = ScreenGame.iYPos / Resources.iRoadW + 2 + Resources.iScreenH / Resources.iRoadW;

		if (widEnd > width)
			widEnd = width;

		int heiStart, heiEnd;

		heiStart = ScreenGame.iXPos / Resources.iRoadW;
		heiEnd = ScreenGame.iXPos / Resources.iRoadW + 2 + Resources.iScreenW / Resources.iRoadW;

		if (heiEnd > height)
			heiEnd = height;

			for (int i = widStart; i < widEnd; i++) {
				for (int j = heiStart; j < heiEnd; j++) {
					// paint tiles near window
					if (j >= ScreenGame.iXPos / Resources.iRoadW
							&& j - 1 <= ScreenGame.iXPos / Resources.iRoadW + Resources.iScreenW / Resources.iRoadW
							&& i >= ScreenGame.iYPos / Resources.iRoadW
							&& i - 1 <= ScreenGame.iYPos / Resources.iRoadW + Resources.iScreenH / Resources.iRoadW) {

						// Orientation 1 with flip 1 is the unrotated tile, drawn with its top-left
						// corner on the cell; frame numbers start at 1, so tile value 1 is frame
						// 0.
						if (orientationMatrix[i][j] == 1 && flippedMatrix[i][j] == 1) {
							Resources.sprRoad.setFrame(tilesMatrix[i][j] - 1);
							Resources.sprRoad.setRotationAngle(0);
							Resources.sprRoad.setHorizontalFlip(false);
							Resources.sprRoad.setVerticalFlip(false);
							Resources.sprRoad.defineReferencePixel(0, 0);
							Resources.sprRoad.setPosition(j * Resources.iRoadW - ScreenGame.iXPos, i * Resources.iRoadH
									- ScreenGame.iYPos);
							Resources.sprRoad.paint(g);
						} else {
							paintRotatedTile(g, i, j);
						}
					}
				}
			}

		// Rotations 2 and 3 shift the image by five StartOffsets, matching the far end of the slot
		// row built in setStartPositions.
		if (iStartLineRot == 1)
			Resources.imgStartLine.drawAtPoint(g, iStartLinePosX - ScreenGame.iXPos, iStartLinePosY - ScreenGame.iYPos);
		else if (iStartLineRot == 2)
			Resources.imgStartLine.drawRotatedAtPoint(g, iStartLinePosX - ScreenGame.iXPos + Resources.StartOffsets * 5,
					iStartLinePosY - ScreenGame.iYPos, 90, false, false);
		else if (iStartLineRot == 3)
			Resources.imgStartLine.drawRotatedAtPoint(g, iStartLinePosX - ScreenGame.iXPos, iStartLinePosY
					- ScreenGame.iYPos + Resources.StartOffsets * 5, 180, false, false);
		else if (iStartLineRot == 4)
			Resources.imgStartLine.drawRotatedAtPoint(g, iStartLinePosX - ScreenGame.iXPos,
					iStartLinePosY - ScreenGame.iYPos, 270, false, false);

		// Reads the last checkpoint and pulls it back by half the line width along its axis,
		// undoing the centring applied when checkpoints are placed on a line.
		if (Environment.iTrack == 6 && (Environment.iEnv == 1 || Environment.iEnv == 2)) {
			int iFinishLineRot = ((Checks) checks.elementAt(checks.size() - 1)).rot;
			int iFinishLineX = ((Checks) checks.elementAt(checks.size() - 1)).x;
			int iFinishLineY = ((Checks) checks.elementAt(checks.size() - 1)).y;

			if (iFinishLineRot == 1) {
				iFinishLineX -= Resources.iStartLineW / 2;
			}
			if (iFinishLineRot == 2) {
				iFinishLineY -= Resources.iStartLineW / 2;
			}
			if (iFinishLineRot == 3) {
				iFinishLineX -= Resources.iStartLineW / 2;
			}
			if (iFinishLineRot == 4) {
				iFinishLineY -= Resources.iStartLineW / 2;
			}

			if (iFinishLineRot == 1)
				Resources.imgStartLine.drawAtPoint(g, iFinishLineX - ScreenGame.iXPos, iFinishLineY
						- ScreenGame.iYPos);
			else if (iFinishLineRot == 2)
				Resources.imgStartLine.drawRotatedAtPoint(g, iFinishLineX - ScreenGame.iXPos, iFinishLineY
						- ScreenGame.iYPos, 90, false, false);
			else if (iFinishLineRot == 3)
				Resources.imgStartLine.drawRotatedAtPoint(g, iFinishLineX - ScreenGame.iXPos, iFinishLineY
						- ScreenGame.iYPos, 180, false, false);
			else if (iFinishLineRot == 4)
				Resources.imgStartLine.drawRotatedAtPoint(g, iFinishLineX - ScreenGame.iXPos, iFinishLineY
						- ScreenGame.iYPos, 270, false, false);
		}
	}

	/**
	 * Draws one cell with its reference pixel at the tile centre, adding offsets rotX/rotY to the
	 * cell's top-left corner so the rotated or mirrored image lands on its cell.
	 */
	public void paintRotatedTile(Graphics g, int i, int j) {
		Resources.sprRoad.setFrame(tilesMatrix[i][j] - 1);
		// Orientation 1..4 maps to 0, 90, 180 or 270 degrees.
		Resources.sprRoad.setRotationAngle((orientationMatrix[i][j] - 1) * 90);

		int rotX = Resources.iRoadW / 2;
		int rotY = Resources.iRoadH / 2;

		if (orientationMatrix[i][j] == 1) {
			rotX = 0;
			rotY = 0;
		}

		Resources.sprRoad.setHorizontalFlip(false);
		Resources.sprRoad.setVerticalFlip(false);

		// Flip 2 mirrors horizontally and flip 3 vertically; for an unrotated tile each uses its
		// own offset pair in place of zero.
		if (flippedMatrix[i][j] == 2) {
			Resources.sprRoad.setHorizontalFlip(true);

			if (orientationMatrix[i][j] == 1) {
				rotX = -Resources.iRoadW / 2;
				rotY = Resources.iRoadH / 2;
			}
		}

		if (flippedMatrix[i][j] == 3) {
			Resources.sprRoad.setVerticalFlip(true);

			if (orientationMatrix[i][j] == 1) {
				rotX = Resources.iRoadW / 2;
				rotY = -Resources.iRoadH / 2;
			}
		}

		// Flip 4 is done as an extra half turn rather than a mirror.
		if (flippedMatrix[i][j] == 4) {
			Resources.sprRoad.setRotationAngle((orientationMatrix[i][j] - 1) * 90 + 180);
		}

		Resources.sprRoad.defineReferencePixel(Resources.iRoadW / 2, Resources.iRoadH / 2);
		Resources.sprRoad.setPosition(j * Resources.iRoadW - ScreenGame.iXPos + rotX, i * Resources.iRoadH
				- ScreenGame.iYPos + rotY);

		if (tilesMatrix[i][j] == 16 && (orientationMatrix[i][j] - 1) == 2 && (flippedMatrix[i][j] == 1)) {
			Resources.sprRoad.setPosition(j * Resources.iRoadW - ScreenGame.iXPos + Resources.iRoadW / 2, i
					* Resources.iRoadH - ScreenGame.iYPos + Resources.iRoadW / 2);
		}

		Resources.sprRoad.paint(g);

		// Rotation and reference pixel go back to defaults on the shared sprite; the flip flags
		// stay as set and each painter resets them before use.
		Resources.sprRoad.setRotationAngle(0);
		Resources.sprRoad.defineReferencePixel(0, 0);
	}

	/**
	 * Debug grid of red lines on each tile border, spaced by iRoadW on both axes.
	 */
	public void paintAxis(Graphics g) {
		g.setColor(0xFF0000);
		// tilesMatrix rows (width of them) run down and its columns (height) across, as paintMap
		// draws them
		for (int i = 0; i < height + 1; i++) {
			g.drawLine(i * Resources.iRoadW - ScreenGame.iXPos, 0 - ScreenGame.iYPos, i * Resources.iRoadW
					- ScreenGame.iXPos, width * Resources.iRoadW - ScreenGame.iYPos);
		}

		for (int i = 0; i < width + 1; i++) {
			g.drawLine(0 - ScreenGame.iXPos, i * Resources.iRoadW - ScreenGame.iYPos, height * Resources.iRoadW
					- ScreenGame.iXPos, i * Resources.iRoadW - ScreenGame.iYPos);
		}
	}

	/**
	 * One checkpoint: its pixel position and its rotation code, 1 to 4, as used for the start
	 * line.
	 */
	class Checks {
		public int x;
		public int y;
		public int rot;

		public Checks(int ix, int iy, int irot) {
			x = ix;
			y = iy;
			rot = irot;
		}
	}
}
