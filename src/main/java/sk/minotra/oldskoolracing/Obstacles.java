/*
 * Loads the obstacles for one environment and track from a binary asset and uses them for drawing
 * and collision tests. loadObsts clears five shared static lists and then sorts each record by its
 * id. Id 7 goes to road defects, id 12 to special road surfaces, id 10 to trees, and every other
 * id to the general list. Trees and general obstacles also get hit rectangles from
 * addColisionPoints, worked out from sprite sizes in Resources, the shared environment number and
 * the rotation. The static checks (checkSpecialRoad, isCollision, isRoadDef) and the paint methods
 * then read those lists, so loadObsts must run first.
 */
package sk.minotra.oldskoolracing;

import android.content.res.AssetManager;

import inlogic.android.app.InlogicSimpleActivity;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import simple.video.Graphics;

/**
 * Holds track obstacles in static Vectors, so every instance and every static check sees the same
 * data, and each load replaces it.
 */
public class Obstacles
{
  /**
   * General obstacles, meaning any id other than 7, 10 or 12; each one also adds hit rectangles to
   * colisions.
   */
  public static Vector obs = new Vector();
  /**
   * Id 10 records, drawn only by paintTrees and each given one small hit box.
   */
  public static Vector trees = new Vector();
  /**
   * RecShape hit rectangles in world coordinates, added by addColisionPoints and indexed by
   * isCollision.
   */
  public static Vector colisions = new Vector();
  /**
   * Id 7 records; they get no hit rectangles and are tested by isRoadDef against the plain defect
   * size.
   */
  public static Vector defects = new Vector();
  /**
   * Id 12 records; they get no hit rectangles and are tested by checkSpecialRoad.
   */
  public static Vector specRoads = new Vector();
  /**
   * Static, so the last constructed instance sets the environment that addColisionPoints uses for
   * every instance.
   */
  public static int envir;
  /**
   * Writes the static environment field through this; the value later picks which hit-rectangle
   * layouts addColisionPoints uses.
   */
  public Obstacles(int envir)
  {
    this.envir = envir;
  }
  /**
   * env and track only pick the asset file name; the hit-rectangle shapes come from the static
   * envir field set by the constructor, so the two should match. The method adds to the lists in
   * file order and reports failures only to standard output.
   */
  public void loadObsts(int env, int track)
  {
    try
    {
      // Clearing every list first makes a reload replace the previous track instead of appending
      // to it; if reading fails later, the lists keep only the records added before the failure.
      obs.removeAllElements();
      trees.removeAllElements();
      colisions.removeAllElements();
      defects.removeAllElements();
      specRoads.removeAllElements();
        
      // For example, env 2 and track 5 give "/obsts2-5.bin", which becomes "obsts2-5.bin" after
      // the slash is removed.
      String path = "/obsts"+env+"-"+track+".bin";
      // AssetManager.open takes paths relative to the assets root, so the leading slash is
      // removed; this string always starts with one, so the branch is always taken.
      if (path.startsWith("/")) path = path.substring(1);
		  
      // Needs DEFAULT_ACTIVITY to be set; if it is null the NullPointerException is caught below
      // and the lists stay empty.
      AssetManager am = InlogicSimpleActivity.DEFAULT_ACTIVITY.getAssets();
      InputStream trackStream = am.open(path);
      DataInputStream trackFile = new DataInputStream(trackStream);

      // each record: id, x tile, x offset, y tile, y offset, rotation, flip
      int obstCount = trackFile.readShort();
      // The count comes from a signed short, so a negative or zero count reads no records.
      for(int i=0; i<obstCount; i++)
      {
        // readByte is signed, so each field is limited to -128..127 and file bytes above 127 come
        // out negative.
        int id = trackFile.readByte();
        // A tile index is scaled by 30 and the offset is added to it. The sum is in units of 1/30
        // of a road tile, and every constructor below converts it with
        // (x+xOffset)*Resources.iRoadW/30. Multiplying before dividing truncates only once: tile 3
        // and offset 5 give 95, and with iRoadW 45 that is 4275/30 = 142.
        int x = trackFile.readByte()*30;
        int xOffset = trackFile.readByte();
        int y = trackFile.readByte()*30;
        int yOffset = trackFile.readByte();
        int rot = trackFile.readByte();
        int flip = trackFile.readByte();

        // The id decides the target list. Ids 7 and 12 are kept out of addColisionPoints, so
        // defects and special roads never add hit rectangles.
        if( id == 7 )
           defects.addElement(new Obst(id, (x+xOffset)*Resources.iRoadW/30, (y+yOffset)*Resources.iRoadW/30, rot, flip));
        else
         if( id == 12 )
           specRoads.addElement(new Obst(id, (x+xOffset)*Resources.iRoadW/30, (y+yOffset)*Resources.iRoadW/30, rot, flip));
        else
        if( id == 10 ) {
           // The tree goes both to trees for drawing and, through addColisionPoints case 10, to
           // colisions as one centred box.
           trees.addElement(new Obst(id, (x+xOffset)*Resources.iRoadW/30, (y+yOffset)*Resources.iRoadW/30, rot, flip));
           addColisionPoints(id, (x+xOffset)*Resources.iRoadW/30, (y+yOffset)*Resources.iRoadW/30, rot, flip);
        } else {
           // Every remaining id lands here, including ids that addColisionPoints has no case for;
           // those are drawn if paintObstacle knows them but add no hit rectangle.
           obs.addElement(new Obst(id, (x+xOffset)*Resources.iRoadW/30, (y+yOffset)*Resources.iRoadW/30, rot, flip));
           addColisionPoints(id, (x+xOffset)*Resources.iRoadW/30, (y+yOffset)*Resources.iRoadW/30, rot, flip);
        }
      }
      // Reached only when every record was read without an exception.
      trackFile.close();

    }
    catch (Exception e)
    {
      // Any failure, such as a missing asset, a short file (EOFException) or a missing activity,
      // is only printed, so the game goes on with whatever was loaded.
      System.out.println( e.toString() );
    }
  }

  /**
   * Appends zero or more RecShape rectangles to colisions for one placed obstacle, sized as
   * fractions of that sprite type's dimensions in Resources. The layout depends on id, the static
   * envir and irot, where 1..4 are quarter turns. Any other id, rotation or environment adds
   * nothing. iflip plays no part in the shapes. Several branches reuse an iW or iH from the
   * rectangle just built, so the order of assignments matters.
   */
  public void addColisionPoints(int id, int x, int y, int irot, int iflip)
  {
    // Scratch values reused for each rectangle; RecShape gets them in the order x, y, width,
    // height.
    int iX = 0, iY = 0, iW = 0, iH = 0;
    switch(id)
    {
      // Ids 1 and 2 share the barrier sprite sizes. For environments 1 and 2 each rotation branch
      // breaks out of the switch right after adding its rectangle.
      case 1:{
         if(this.envir == 1 || this.envir == 2)
         {
           if(irot == 1)
           {
             // For example, with iBarrierW 60 and iBarrierH 20 this gives a box at x+4, y+6 that
             // is 45 wide and 10 high. The y offset is derived from the width value, as written.
             iX = x+Resources.iBarrierW/15; iY = y+Resources.iBarrierW/10; iW = Resources.iBarrierW-Resources.iBarrierW/4;
             iH = Resources.iBarrierH/2;
             colisions.addElement(new RecShape(iX, iY, iW, iH));
             break;
           }
           else
           if(irot == 2)
           {
             // For rotations 2 and 4 the box is narrow and tall (half the width across and two
             // thirds of the height down), matching a sprite turned a quarter.
             iX = x+Resources.iBarrierW/3; iY = y+Resources.iBarrierW/13; iW = Resources.iBarrierW/2;
             iH = Resources.iBarrierH-Resources.iBarrierH/3;
             colisions.addElement(new RecShape(iX, iY, iW, iH));
             break;
           }
           else
             if(irot == 3)
             {
               iX = x+Resources.iBarrierW/6; iY = y+Resources.iBarrierH/3; iW = Resources.iBarrierW-Resources.iBarrierW/4;
               iH = Resources.iBarrierH/2;
               colisions.addElement(new RecShape(iX, iY, iW, iH));
               break;
             }
           else
             if(irot == 4)
             {
               iX = x+Resources.iBarrierW/9; iY = y+Resources.iBarrierW/5; iW = Resources.iBarrierW/2;
               iH = Resources.iBarrierH-Resources.iBarrierH/3;
               colisions.addElement(new RecShape(iX, iY, iW, iH));
               break;
             }
          }

         // Environment 3 uses a box three quarters of the barrier size in each direction; only the
         // top-left offset changes with rotation.
         if (this.envir == 3)
         {
            if(irot == 1)
             {
               iX = x; iY = y; iW = Resources.iBarrierW-Resources.iBarrierW/4;
               iH = Resources.iBarrierH-Resources.iBarrierH/4;
               colisions.addElement(new RecShape(iX, iY, iW, iH));
             }
             else
             if(irot == 2)
             {
               iX = x+Resources.iBarrierW/4; iY = y;
               iW = Resources.iBarrierW-Resources.iBarrierW/4;
               iH = Resources.iBarrierH-Resources.iBarrierH/4;
               colisions.addElement(new RecShape(iX, iY, iW, iH));
             }
             else
               if(irot == 3)
               {
                 iX = x+Resources.iBarrierW/5; iY = y+Resources.iBarrierH/5;
                 iW = Resources.iBarrierW-Resources.iBarrierW/4;
                 iH = Resources.iBarrierH-Resources.iBarrierH/4;
                 colisions.addElement(new RecShape(iX, iY, iW, iH));
               }
             else
               if(irot == 4)
               {
                 iX = x; iY = y; iW = Resources.iBarrierW-Resources.iBarrierW/4;
                 iH = Resources.iBarrierH-Resources.iBarrierH/4;
                 colisions.addElement(new RecShape(iX, iY, iW, iH));
               }
         }
                if(this.envir == 2)
                {
                  if(irot == 1)
             {
               iX = x+Resources.iBarrierW/15; iY = y+Resources.iBarrierW/10; iW = Resources.iBarrierW-Resources.iBarrierW/4;
               iH = Resources.iBarrierH/2;
               colisions.addElement(new RecShape(iX, iY, iW, iH));
             }
             else
             if(irot == 2)
             {
               iX = x+Resources.iBarrierW/3; iY = y+Resources.iBarrierW/13; iW = Resources.iBarrierW/2;
               iH = Resources.iBarrierH-Resources.iBarrierH/3;
               colisions.addElement(new RecShape(iX, iY, iW, iH));
             }
             else
               if(irot == 3)
               {
                 iX = x+Resources.iBarrierW/6; iY = y+Resources.iBarrierH/3; iW = Resources.iBarrierW-Resources.iBarrierW/4;
                 iH = Resources.iBarrierH/2; colisions.addElement(new RecShape(iX, iY, iW, iH));
               }
             else
               if(irot == 4)
               {
                 iX = x+Resources.iBarrierW/9; iY = y+Resources.iBarrierW/5; iW = Resources.iBarrierW/2;
                 iH = Resources.iBarrierH-Resources.iBarrierH/3; colisions.addElement(new RecShape(iX, iY, iW, iH));
               }
                }
             }
          break;
      // Same barrier layouts as id 1 for environments 1, 2 and 3, with no break inside the
      // rotation branches.
      case 2:{
         if(this.envir == 1 || this.envir == 2)
                 {
             if(irot == 1)
             {
               iX = x+Resources.iBarrierW/15; iY = y+Resources.iBarrierW/10; iW = Resources.iBarrierW-Resources.iBarrierW/4;
               iH = Resources.iBarrierH/2; colisions.addElement(new RecShape(iX, iY, iW, iH));
             }
             else
             if(irot == 2)
             {
               iX = x+Resources.iBarrierW/3; iY = y+Resources.iBarrierW/13; iW = Resources.iBarrierW/2;
               iH = Resources.iBarrierH-Resources.iBarrierH/3; colisions.addElement(new RecShape(iX, iY, iW, iH));
             }
             else
               if(irot == 3)
               {
                 iX = x+Resources.iBarrierW/6; iY = y+Resources.iBarrierH/3; iW = Resources.iBarrierW-Resources.iBarrierW/4;
                 iH = Resources.iBarrierH/2; colisions.addElement(new RecShape(iX, iY, iW, iH));
               }
             else
               if(irot == 4)
               {
                 iX = x+Resources.iBarrierW/9; iY = y+Resources.iBarrierW/5; iW = Resources.iBarrierW/2;
                 iH = Resources.iBarrierH-Resources.iBarrierH/3; colisions.addElement(new RecShape(iX, iY, iW, iH));
               }
                 }
         if(this.envir == 3)
         {
            if(irot == 1)
             {
               iX = x; iY = y; iW = Resources.iBarrierW-Resources.iBarrierW/4;
               iH = Resources.iBarrierH-Resources.iBarrierH/4;
               colisions.addElement(new RecShape(iX, iY, iW, iH));
             }
             else
             if(irot == 2)
             {
               iX = x+Resources.iBarrierW/4; iY = y; iW = Resources.iBarrierW-Resources.iBarrierW/4;
               iH = Resources.iBarrierH-Resources.iBarrierH/4; colisions.addElement(new RecShape(iX, iY, iW, iH));
             }
             else
               if(irot == 3)
               {
                 iX = x+Resources.iBarrierW/5; iY = y+Resources.iBarrierH/5;
                 iW = Resources.iBarrierW-Resources.iBarrierW/4;
                 iH = Resources.iBarrierH-Resources.iBarrierH/4; colisions.addElement(new RecShape(iX, iY, iW, iH));
               }
             else
               if(irot == 4)
               {
                 iX = x; iY = y; iW = Resources.iBarrierW-Resources.iBarrierW/4;
                 iH = Resources.iBarrierH-Resources.iBarrierH/4; colisions.addElement(new RecShape(iX, iY, iW, iH));
               }
         }
       }break;
      // First house type. Environment 1 uses one inset box, environment 2 uses two boxes (a main
      // body plus a narrow strip), and environment 3 uses one box nine tenths of the sprite size.
      case 3:{
       if(this.envir == 1)
      {
        if(irot == 1)
        {
          // iW works out to 9/16 of the house width, from W/16 + W/2; with iHouse1W 160 that is 10
          // + 80 = 90.
          iX = x+Resources.iHouse1W/5; iY = y+Resources.iHouse1W/8;
          iW = Resources.iHouse1W/16+Resources.iHouse1W/2;
          iH = Resources.iHouse1H-Resources.iHouse1H/3+Resources.iHouse1H/20;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
        else
          if(irot == 2)
        {
          // For quarter-turn rotations the long side lies along x: width is two thirds of the
          // house width and height 9/16 of it.
          iX = x+Resources.iHouse1W/6; iY = y+Resources.iHouse1W/5; iW = Resources.iHouse1W-Resources.iHouse1W/3;
          iH = Resources.iHouse1W/16+Resources.iHouse1W/2;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
          else
            if(irot == 3)
        {
          iX = x+Resources.iHouse1W/5; iY = y+Resources.iHouse1W/7;
          iW = Resources.iHouse1W/16+Resources.iHouse1W/2;
          iH = Resources.iHouse1H-Resources.iHouse1H/3+Resources.iHouse1H/20;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
            else
              if(irot == 4)
        {
          iX = x+Resources.iHouse1W/6; iY = y+Resources.iHouse1W/5; iW = Resources.iHouse1W-Resources.iHouse1W/3;
          iH = Resources.iHouse1W/16+Resources.iHouse1W/2;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
      }
      if(this.envir == 2)
      {
        if(irot == 1)
        {
          // Main body first. With iHouse1W 130 and iHouse1H 100 it is 120 wide and 100 - 25 - 5 =
          // 70 high, starting at the obstacle's own corner.
          iX = x; iY = y; iW = Resources.iHouse1W-Resources.iHouse1W/13;
          iH = Resources.iHouse1H-Resources.iHouse1H/4-Resources.iHouse1H/20;
          colisions.addElement(new RecShape(iX, iY, iW, iH));

          // The strip starts directly below the body, because iY adds the iH just set for the
          // body; setting iH first would move it. With the numbers above it sits at x+10, y+70 and
          // is 32 by 10.
          iX = x+Resources.iHouse1W/13; iY = y+iH;
          iW = Resources.iHouse1W/4;iH = Resources.iHouse1H/10;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
        else
          if(irot == 2)
        {
          // For rotation 2 the strip comes first, with width and height swapped so it stands
          // upright.
          iX = x+Resources.iHouse1W/13+Resources.iHouse1H/10;
          iY = y+Resources.iHouse1W/13;
          iH = Resources.iHouse1W/4;iW = Resources.iHouse1H/10;
          colisions.addElement(new RecShape(iX, iY, iW, iH));

          // The body's x is placed to the right of the strip, using the strip's iW from the
          // previous statement. iW is overwritten only after this, so the order matters.
          iX = x+iW+Resources.iHouse1W/13+Resources.iHouse1H/10;
          iY = y; iH = Resources.iHouse1W-Resources.iHouse1W/13;
          iW = Resources.iHouse1H-Resources.iHouse1H/4-Resources.iHouse1H/20;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
          else
            if(irot == 3)
        {
          // For rotation 3 the strip sits at the top, pushed towards the right edge by W/13 + W/4
          // from the right side.
          iX = x+Resources.iHouse1W-Resources.iHouse1W/13-Resources.iHouse1W/4;
          iY = y+ Resources.iHouse1W/6;
          iW = Resources.iHouse1W/4;iH = Resources.iHouse1H/10;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
          
          // The body's y adds the strip's iH, so it starts below the strip plus a W/6 gap.
          iX = x+Resources.iHouse1H/20;
          iY = y+iH + Resources.iHouse1W/6;
          iW = Resources.iHouse1W-Resources.iHouse1W/13;iH = Resources.iHouse1H-Resources.iHouse1H/4-Resources.iHouse1H/20;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
            else
              if(irot == 4)
        {
          // Rotation 4 builds the upright body first; its iW is then reused as the strip's x
          // offset.
          iX = x; iY = y+Resources.iHouse1H/20; iH = Resources.iHouse1W-Resources.iHouse1W/13;
          iW = Resources.iHouse1H - Resources.iHouse1H/4-Resources.iHouse1H/20;
          colisions.addElement(new RecShape(iX, iY, iW, iH));

          // The strip's y uses the new iH so that the strip's bottom lines up with the body's
          // bottom, W - W/13 from the top.
          iX = x+iW; iH = Resources.iHouse1W/4;
          iY = y+Resources.iHouse1W-Resources.iHouse1W/13-iH; iW = Resources.iHouse1H/10;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
      }
      // Environment 3 uses one box, a tenth smaller than the sprite in each direction; rotations 2
      // and 4 swap which sprite dimension goes across.
      if(this.envir == 3)
      {
        if(irot == 1)
         {
           iX = x; iY = y; iW = Resources.iHouse1W-Resources.iHouse1W/10;
           iH = Resources.iHouse1H-Resources.iHouse1H/10;
           colisions.addElement(new RecShape(iX, iY, iW, iH));
         }
         else
         if(irot == 2)
         {
           iX = x+Resources.iHouse1W/10; iY = y; iH = Resources.iHouse1W-Resources.iHouse1W/10;
           iW = Resources.iHouse1H-Resources.iHouse1H/10;
           colisions.addElement(new RecShape(iX, iY, iW, iH));
         }
         else
           if(irot == 3)
           {
             iX = x+Resources.iHouse1W/10; iY = y+Resources.iHouse1H/10;
             iW = Resources.iHouse1W-Resources.iHouse1W/10;
             iH = Resources.iHouse1H-Resources.iHouse1H/10;
             colisions.addElement(new RecShape(iX, iY, iW, iH));
           }
         else
           if(irot == 4)
           {
             iX = x; iY = y+Resources.iHouse1H/10; iH = Resources.iHouse1W-Resources.iHouse1W/10;
             iW = Resources.iHouse1H-Resources.iHouse1H/10;
             colisions.addElement(new RecShape(iX, iY, iW, iH));
           }

      }
       }break;
      // Second house type, laid out like the first: one inset box for environment 1, body plus
      // strip for environment 2, and one near-full box for environment 3.
      case 4:{
         if(this.envir == 1)
      {
        if(irot == 1)
        {
          // With iHouse2W 120 and iHouse2H 130 this is a box at x+20, y+20 that is 80 wide and 10
          // + 65 = 75 high; all four rotations use the same offset, and only width and height are
          // swapped for 2 and 4.
          iX = x+Resources.iHouse2W/6; iY = y+Resources.iHouse2W/6; iW = Resources.iHouse2W/6+Resources.iHouse2W/2;
          iH = Resources.iHouse2H/13+Resources.iHouse2H/2; colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
        else
          if(irot == 2)
        {
          iX = x+Resources.iHouse2W/6; iY = y+Resources.iHouse2W/6; iW = Resources.iHouse2H/13+Resources.iHouse2H/2;
          iH = Resources.iHouse2W/6+Resources.iHouse2W/2; colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
          else
            if(irot == 3)
        {
          iX = x+Resources.iHouse2W/6; iY = y+Resources.iHouse2W/6; iW = Resources.iHouse2W/6+Resources.iHouse2W/2;
          iH = Resources.iHouse2H/13+Resources.iHouse2H/2; colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
            else
              if(irot == 4)
        {
          iX = x+Resources.iHouse2W/6; iY = y+Resources.iHouse2W/6; iW = Resources.iHouse2H/13+Resources.iHouse2H/2;
          iH = Resources.iHouse2W/6+Resources.iHouse2W/2; colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
      }
      if(this.envir == 2)
      {
        if(irot == 1)
        {
          // For this house the small strip comes first and sits at the top.
          iX = x+Resources.iHouse2W/3; iY = y+Resources.iHouse2W/10;
          iW = Resources.iHouse2W/3; iH = Resources.iHouse2H/5;
          colisions.addElement(new RecShape(iX, iY, iW, iH));

          // The body's y adds the strip's iH from the line above plus a W/10 gap, so the body
          // starts below the strip.
          iX = x; iY = y+iH+Resources.iHouse2W/10;
          iW = Resources.iHouse2W-Resources.iHouse2W/13;
          iH = Resources.iHouse2H-Resources.iHouse2H/4-Resources.iHouse2H/10;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
        else
          if(irot == 2)
        {
          iX = x+Resources.iHouse2W/10; iY = y; iH = Resources.iHouse2W-Resources.iHouse2W/13;
          iW = Resources.iHouse2H-Resources.iHouse2H/4-Resources.iHouse2H/10;
          colisions.addElement(new RecShape(iX, iY, iW, iH));

          // Uses the body's iW from the statement above to place the upright strip beside it; iW
          // is replaced only afterwards.
          iX = x+iW+Resources.iHouse2W/3-Resources.iHouse2H/5;
          iY = y+Resources.iHouse2W/3;
          iH = Resources.iHouse2W/3;iW = Resources.iHouse2H/5;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
          
        }
          else
            if(irot == 3)
        {
          iX = x+Resources.iHouse2W/20; iY = y+Resources.iHouse2W/10;
          iW = Resources.iHouse2W-Resources.iHouse2W/13;
          iH = Resources.iHouse2H-Resources.iHouse2H/4-Resources.iHouse2H/10;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
          
          // Again relies on iH still holding the body height, to put the strip under the body.
          iX = x+Resources.iHouse2W/3; iY = y+iH+Resources.iHouse2W/10;
          iW = Resources.iHouse2W/3;iH = Resources.iHouse2H/5;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
            else
              if(irot == 4)
        {
          iX = x+Resources.iHouse2W/3-Resources.iHouse2H/5; iY = y+Resources.iHouse2W/3;
          iH = Resources.iHouse2W/3;iW = Resources.iHouse2H/5;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
          
          // The body's x adds the strip's iW, set on the line above.
          iX = x+iW+Resources.iHouse2W/3-Resources.iHouse2H/5; iY = y+Resources.iHouse2W/20;
          iH = Resources.iHouse2W-Resources.iHouse2W/13;
          iW = Resources.iHouse2H-Resources.iHouse2H/4-Resources.iHouse2H/10;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
      }
      // Environment 3 uses one box about a tenth smaller than the sprite, with width and height
      // swapped for rotations 2 and 4.
      if(this.envir == 3)
      {
        if(irot == 1)
         {
          iX = x; iY = y; iW = Resources.iHouse2W-Resources.iHouse2W/13;
          iH = Resources.iHouse2H-Resources.iHouse2H/10;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
         }
         else
         if(irot == 2)
         {
          iX = x+Resources.iHouse2W/13; iY = y; iH = Resources.iHouse2W-Resources.iHouse2W/10;
          iW = Resources.iHouse2H-Resources.iHouse2H/10;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
         }
        else
           if(irot == 3)
           {
            iX = x+Resources.iHouse2W/13; iY = y+Resources.iHouse2H/10;
            iW = Resources.iHouse2W-Resources.iHouse2W/10;
            iH = Resources.iHouse2H-Resources.iHouse2H/10;
            colisions.addElement(new RecShape(iX, iY, iW, iH));
           }
          else
           if(irot == 4)
           {
            iX = x; iY = y+Resources.iHouse2H/13; iH = Resources.iHouse2W-Resources.iHouse2W/10;
            iW = Resources.iHouse2H-Resources.iHouse2H/10;
            colisions.addElement(new RecShape(iX, iY, iW, iH));
           }
      }
       }break;
      // Obstacle type 5. Environments 1 and 2 share one inset box; environment 3 breaks the sprite
      // into four small boxes.
      case 5:{
      if(this.envir == 1 || this.envir == 2)
      {
        if(irot == 1)
        {
          // Rotations 1 and 3 use width 2/3 and height 6/7 of the sprite; 2 and 4 swap the roles,
          // with 8/9 for the long side.
          iX = x+Resources.iObs1W/6; iY = y+Resources.iObs1W/6;
          iW = Resources.iObs1W/6+Resources.iObs1W/2;
          iH = Resources.iObs1H-Resources.iObs1H/7;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
        else
          if(irot == 2)
        {
          iX = x+Resources.iObs1W/6; iY = y+Resources.iObs1W/6;
          iW = Resources.iObs1H-Resources.iObs1H/9;
          iH = Resources.iObs1W/6+Resources.iObs1W/2;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
          else
            if(irot == 3)
        {
          iX = x+Resources.iObs1W/6; iY = y+Resources.iObs1W/6;
          iW = Resources.iObs1W/6+Resources.iObs1W/2;
          iH = Resources.iObs1H-Resources.iObs1H/7;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
            else
              if(irot == 4)
        {
          iX = x+Resources.iObs1W/6; iY = y+Resources.iObs1W/6;
          iW = Resources.iObs1H-Resources.iObs1H/9;
          iH = Resources.iObs1W/6+Resources.iObs1W/2;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
      }
      if(this.envir == 3)
      {
            if(irot == 1)
        {
          // Four quarter-height boxes are placed in steps across the sprite. Each has height
          // iObs1H/2 - iObs1H/4, which is iObs1H/4 rounded down twice; with iObs1H 90 that is 45 -
          // 22 = 23.
          iX = x+Resources.iObs1W/6; iY = y+Resources.iObs1W/2;
          iW = Resources.iObs1W/6+Resources.iObs1W/2;
          iH = Resources.iObs1H/2-Resources.iObs1H/4;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
            
          // The second box's y includes the first box's iH, so it sits directly under the first.
          iX = x+Resources.iObs1W/15; iY = Resources.iObs1W/2+y+iH; iW = Resources.iObs1W/3;
          iH = Resources.iObs1H/2-Resources.iObs1H/4;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
            
          iX = x+Resources.iObs1W/3; iY = y+Resources.iObs1H/9; iW = Resources.iObs1W/3;
          iH = Resources.iObs1H/2-Resources.iObs1H/4;
          colisions.addElement(new RecShape(iX, iY, iW, iH));

          iX = x+Resources.iObs1W-Resources.iObs1W/3; iY = y; iW = Resources.iObs1W/3;
          iH = Resources.iObs1H/2-Resources.iObs1H/4;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
        else
          if(irot == 2)
        {
          // For rotation 2 the first box is upright, so iH takes the long side and iW the quarter
          // height.
          iX = x+Resources.iObs1W/3; iY = y+Resources.iObs1H/10;
          iH = Resources.iObs1W/6+Resources.iObs1W/2; iW = Resources.iObs1H/2-Resources.iObs1H/4;
          colisions.addElement(new RecShape(iX, iY, iW, iH));

          iX = x+Resources.iObs1W/15; iY = y; iW = Resources.iObs1W/3;
          iH = Resources.iObs1H/2-Resources.iObs1H/4;
          colisions.addElement(new RecShape(iX, iY, iW, iH));

          iX = Resources.iObs1W/2+x+Resources.iObs1W/6; iY = y+Resources.iObs1H/4;
          iW = Resources.iObs1W/3; iH = Resources.iObs1H/2-Resources.iObs1H/4;
          colisions.addElement(new RecShape(iX, iY, iW, iH));

          iX = x+Resources.iObs1W-Resources.iObs1W/6; iY = Resources.iObs1W/2+y+Resources.iObs1W/6;
          iW = Resources.iObs1W/3; iH = Resources.iObs1H/2-Resources.iObs1H/4;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
          else
            if(irot == 3)
        {
          iX = x+Resources.iObs1W/4; iY = y+Resources.iObs1W/3;
          iW = Resources.iObs1W/6+Resources.iObs1W/2; iH = Resources.iObs1H/2-Resources.iObs1H/4;
          colisions.addElement(new RecShape(iX, iY, iW, iH));

          // Stacks below the first box using its iH from the line above, as in rotation 1.
          iX = x+Resources.iObs1W/15; iY = Resources.iObs1W/2+y+iH; iW = Resources.iObs1W/3;
          iH = Resources.iObs1H/2-Resources.iObs1H/4;
          colisions.addElement(new RecShape(iX, iY, iW, iH));

          iX = x+Resources.iObs1W/3; iY = Resources.iObs1H/2+y+Resources.iObs1H/13; iW = Resources.iObs1W/3;
          iH = Resources.iObs1H/2-Resources.iObs1H/4;
          colisions.addElement(new RecShape(iX, iY, iW, iH));

          iX = x+Resources.iObs1W-Resources.iObs1W/2; iY = y; iW = Resources.iObs1W/2;
          iH = Resources.iObs1H/2-Resources.iObs1H/4;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
            else
              if(irot == 4)
        {
          iX = x+Resources.iObs1W/3; iY = y+Resources.iObs1H/10;
          iH = Resources.iObs1W/6+Resources.iObs1W/2; iW = Resources.iObs1H/2-Resources.iObs1H/4;
          colisions.addElement(new RecShape(iX, iY, iW, iH));

          iX = x+Resources.iObs1W/15; iY = y; iW = Resources.iObs1W/3;
          iH = Resources.iObs1H/2-Resources.iObs1H/4;
          colisions.addElement(new RecShape(iX, iY, iW, iH));

          iX = Resources.iObs1W/2+x+Resources.iObs1W/6; iY = y+Resources.iObs1H/4;
          iW = Resources.iObs1W/3; iH = Resources.iObs1H/2-Resources.iObs1H/4;
          colisions.addElement(new RecShape(iX, iY, iW, iH));

          iX = x+Resources.iObs1W-Resources.iObs1W/6; iY = Resources.iObs1W/2+y+Resources.iObs1W/6;
          iW = Resources.iObs1W/3; iH = Resources.iObs1H/2-Resources.iObs1H/4;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
      }
      }break;
      // Obstacle type 6 does not depend on the environment. Each rotation adds three boxes: a main
      // body and two side pieces.
      case 6:{
       if(irot == 1)
      {
        // With iObs2W 90 and iObs2H 70 the body is at x+15, y+15 and is 10 + 45 = 55 wide and 60
        // high.
        iX = x+Resources.iObs2W/6; iY = y+Resources.iObs2W/6;
        iW = Resources.iObs2W/9+Resources.iObs2W/2;
        iH = Resources.iObs2H-Resources.iObs2H/7;
        colisions.addElement(new RecShape(iX, iY, iW, iH));

        // The side pieces are a quarter of the sprite height high. This one sits on the left edge,
        // with its y from half the width minus a seventh of it.
        iX = x; iY = Resources.iObs2W/2+y-Resources.iObs2W/7; iW = Resources.iObs2W/9+Resources.iObs2W/2;
        iH = Resources.iObs2H/4;
        colisions.addElement(new RecShape(iX, iY, iW, iH));

        iX = Resources.iObs2W/2+x-Resources.iObs2W/5; iY = Resources.iObs2W+y-Resources.iObs2W/15;
        iW = Resources.iObs2W/9+Resources.iObs2W/2; iH = Resources.iObs2H/4;
        colisions.addElement(new RecShape(iX, iY, iW, iH));
      }
        else
          if(irot == 2)
      {
        // For rotation 2 the body is wider than tall, 4/5 of the sprite height across, and the
        // side pieces become upright strips.
        iX = x+Resources.iObs2W/15; iY = y+Resources.iObs2W/5; iW = Resources.iObs2H-Resources.iObs2H/5;
        iH = Resources.iObs2W/11+Resources.iObs2W/2;
        colisions.addElement(new RecShape(iX, iY, iW, iH));

        iX = x+Resources.iObs2W/5; iY = Resources.iObs2W/2+y-Resources.iObs2W/7;
        iW = Resources.iObs2H/4; iH = Resources.iObs2W/9+Resources.iObs2W/2;
        colisions.addElement(new RecShape(iX, iY, iW, iH));

        iX = x+Resources.iObs2H/2; iY = y+Resources.iObs2W/15;
        iW = Resources.iObs2H/4; iH = Resources.iObs2W/9+Resources.iObs2W/2;
        colisions.addElement(new RecShape(iX, iY, iW, iH));
      }
          else
            if(irot == 3)
      {
        iX = x+Resources.iObs2W/4; iY = y+Resources.iObs2W/12; iW = Resources.iObs2W/9+Resources.iObs2W/2;
        iH = Resources.iObs2H-Resources.iObs2H/5;
        colisions.addElement(new RecShape(iX, iY, iW, iH));

        iX = x; iY = Resources.iObs2W/2+y-Resources.iObs2W/3;
        iW = Resources.iObs2W/9+Resources.iObs2W/2; iH = Resources.iObs2H/4;
        colisions.addElement(new RecShape(iX, iY, iW, iH));

        iX = Resources.iObs2W/2+x-Resources.iObs2W/5; iY = Resources.iObs2W+y-Resources.iObs2W/7;
        iW = Resources.iObs2W/6+Resources.iObs2W/2; iH = Resources.iObs2H/4;
        colisions.addElement(new RecShape(iX, iY, iW, iH));
      }
            else
              if(irot == 4)
      {
        iX = x+Resources.iObs2W/6; iY = y+Resources.iObs2W/4; iW = Resources.iObs2H-Resources.iObs2H/5;
        iH = Resources.iObs2W/11+Resources.iObs2W/2;
        colisions.addElement(new RecShape(iX, iY, iW, iH));

        iX = x+Resources.iObs2W/3; iY = Resources.iObs2W/2+y-Resources.iObs2W/7;
        iW = Resources.iObs2H/4; iH = Resources.iObs2W/9+Resources.iObs2W/2;
        colisions.addElement(new RecShape(iX, iY, iW, iH));

        iX = Resources.iObs2H/2+x+Resources.iObs2H/10; iY = y+Resources.iObs2W/15;
        iW = Resources.iObs2H/4; iH = Resources.iObs2W/9+Resources.iObs2W/2;
        colisions.addElement(new RecShape(iX, iY, iW, iH));
      }
       }break;
      // First fence type: one box whatever the environment. Rotations 1 and 3 share one layout and
      // 2 and 4 share its transposed form.
      case 8:{
        if(irot == 1)
        {
          iX = x+Resources.iFence1W/6; iY = y+Resources.iFence1W/6;
          iW = Resources.iFence1W/6+Resources.iFence1W/2;
          iH = Resources.iFence1H-Resources.iFence1H/7;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
        else
          if(irot == 2)
        {
          iX = x+Resources.iFence1W/6; iY = y+Resources.iFence1W/6;
          iW = Resources.iFence1H-Resources.iFence1H/9;
          iH = Resources.iFence1W/6+Resources.iFence1W/2;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
          else
            if(irot == 3)
        {
          iX = x+Resources.iFence1W/6; iY = y+Resources.iFence1W/6;
          iW = Resources.iFence1W/6+Resources.iFence1W/2;
          iH = Resources.iFence1H-Resources.iFence1H/7;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
            else
              if(irot == 4)
        {
          iX = x+Resources.iFence1W/6; iY = y+Resources.iFence1W/6;
          iW = Resources.iFence1H-Resources.iFence1H/9;
          iH = Resources.iFence1W/6+Resources.iFence1W/2;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
       }break;
      // Second fence type: an inset box for environments 1 and 2 and a longer, thinner box for
      // environment 3.
      case 9:{
        if(this.envir == 1 || this.envir == 2)
        {
          if(irot == 1)
        {
          iX = x+Resources.iFence2W/6; iY = y+Resources.iFence2W/6;
          iW = Resources.iFence2W/6+Resources.iFence2W/2;
          iH = Resources.iFence2H-Resources.iFence2H/7;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
        else
          if(irot == 2)
        {
          iX = x+Resources.iFence2W/6; iY = y+Resources.iFence2W/6;
          iW = Resources.iFence2H-Resources.iFence2H/9;
          iH = Resources.iFence2W/6+Resources.iFence2W/2;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
          else
            if(irot == 3)
        {
          iX = x+Resources.iFence2W/6; iY = y+Resources.iFence2W/6;
          iW = Resources.iFence2W/6+Resources.iFence2W/2;
          iH = Resources.iFence2H-Resources.iFence2H/7;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
            else
              if(irot == 4)
        {
          iX = x+Resources.iFence2W/6; iY = y+Resources.iFence2W/6;
          iW = Resources.iFence2H-Resources.iFence2H/9;
          iH = Resources.iFence2W/6+Resources.iFence2W/2;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
      }
        // Environment 3 uses 14/15 of the fence width by half its height, offset W/6 across the
        // short direction; rotations 2 and 4 transpose it.
        if(this.envir == 3){

            if(irot == 1)
            {
              iX = x; iY = y+Resources.iFence2W/6; iW = Resources.iFence2W-Resources.iFence2W/15;
              iH = Resources.iFence2H/2;
              colisions.addElement(new RecShape(iX, iY, iW, iH));
            }
            else
            if(irot == 2)
            {
              iX = x+Resources.iFence2W/6; iY = y; iH = Resources.iFence2W-Resources.iFence2W/15;
              iW = Resources.iFence2H/2; colisions.addElement(new RecShape(iX, iY, iW, iH));
            }
            else
              if(irot == 3)
              {
                iX = x; iY = y+Resources.iFence2W/6; iW = Resources.iFence2W-Resources.iFence2W/15;
                iH = Resources.iFence2H/2; colisions.addElement(new RecShape(iX, iY, iW, iH));
              }
            else
              if(irot == 4)
              {
                iX = x+Resources.iFence2W/6; iY = y; iH = Resources.iFence2W-Resources.iFence2W/15;
                iW = Resources.iFence2H/2; colisions.addElement(new RecShape(iX, iY, iW, iH));
              }
      }
       }break;
      case 10:{

          // Tree collision is a small box of a quarter of the sprite size. With iTreeW 40, iW is
          // 10 and iX is x+15, so the box is centred in the sprite.
          iW = Resources.iTreeW/4; iH = Resources.iTreeH/4;
          iX = x+(Resources.iTreeW-iW)/2;
          iY = y+(Resources.iTreeH-iH)/2;

          colisions.addElement(new RecShape(iX, iY, iW, iH));
      }break;
      // Special building: one box for environments 1 and 3 and two boxes for environment 2.
      case 11:{
      if(envir == 1){
        if(irot == 1)
        {
          // Only rotation 1 in environment 1 uses the larger W/3 and W/5 offsets; the other
          // rotations use W/6 on both axes.
          iX = x+Resources.iSpecBuildW/3;
          iY = y+Resources.iSpecBuildW/5;
          iW = Resources.iSpecBuildW/6+Resources.iSpecBuildW/2;
          iH = Resources.iSpecBuildH-Resources.iSpecBuildH/7;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
        else
          if(irot == 2)
        {
          iX = x+Resources.iSpecBuildW/6; iY = y+Resources.iSpecBuildW/6;
          iW = Resources.iSpecBuildH-Resources.iSpecBuildH/9;
          iH = Resources.iSpecBuildW/6+Resources.iSpecBuildW/2;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
          else
            if(irot == 3)
        {
          iX = x+Resources.iSpecBuildW/6; iY = y+Resources.iSpecBuildW/6;
          iW = Resources.iSpecBuildW/6+Resources.iSpecBuildW/2;
          iH = Resources.iSpecBuildH-Resources.iSpecBuildH/7;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
            else
              if(irot == 4)
        {
          iX = x+Resources.iSpecBuildW/6; iY = y+Resources.iSpecBuildW/6;
          iW = Resources.iSpecBuildH-Resources.iSpecBuildH/9;
          iH = Resources.iSpecBuildW/6+Resources.iSpecBuildW/2;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
      }
       if(envir == 3)
      {
        if(irot == 1)
        {
          iX = x; iY = y+Resources.iSpecBuildW/13; iW = Resources.iSpecBuildW-Resources.iSpecBuildW/15;
          iH = Resources.iSpecBuildH-Resources.iSpecBuildH/5;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
        else
          if(irot == 2)
        {
          iX = x+Resources.iSpecBuildW/13; iY = y; iW = Resources.iSpecBuildH-Resources.iSpecBuildH/5;
          iH = Resources.iSpecBuildW-Resources.iSpecBuildW/20;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
          else
            if(irot == 3)
        {
          iX = x+Resources.iSpecBuildW/20; iY = y+Resources.iSpecBuildW/13;
          iW = Resources.iSpecBuildW-Resources.iSpecBuildW/15;
          iH = Resources.iSpecBuildH-Resources.iSpecBuildH/5;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
            else
              if(irot == 4)
        {
          iX = x+Resources.iSpecBuildW/13; iY = y+Resources.iSpecBuildH/13; iH = Resources.iSpecBuildW-Resources.iSpecBuildW/10;
          iW = Resources.iSpecBuildH-Resources.iSpecBuildH/5;
          colisions.addElement(new RecShape(iX, iY, iW, iH));
        }
      }
        if(envir == 2){
          if(irot == 1)
          {
            // Every environment 2 value here comes from iSpecBuildH. The first box is a narrow
            // upright strip, H/7 wide and two thirds of H high.
            iX = x+Resources.iSpecBuildH/5; iY = y+Resources.iSpecBuildH/9;
            iW = Resources.iSpecBuildH/7; iH = Resources.iSpecBuildH-Resources.iSpecBuildH/3;
            colisions.addElement(new RecShape(iX, iY, iW, iH));

            // The second box starts to the right of the strip by the same H/5 offset plus H/6, and
            // is 9/10 of H on each side.
            iX = Resources.iSpecBuildH/5+x+Resources.iSpecBuildH/6; iY = y;
            iW = Resources.iSpecBuildH-Resources.iSpecBuildH/10; iH = Resources.iSpecBuildH-Resources.iSpecBuildH/10;
            colisions.addElement(new RecShape(iX, iY, iW, iH));
          }
          else
            if(irot == 2)
          {
            iX = x+Resources.iSpecBuildH/5; iY = y+Resources.iSpecBuildH/5; iH = Resources.iSpecBuildH/7;
            iW = Resources.iSpecBuildH-Resources.iSpecBuildH/3;
            colisions.addElement(new RecShape(iX, iY, iW, iH));

            iX = x+Resources.iSpecBuildH/10; iY = Resources.iSpecBuildH/3+y+Resources.iSpecBuildH/20;
            iH = Resources.iSpecBuildH-Resources.iSpecBuildH/10;
            iW = Resources.iSpecBuildH-Resources.iSpecBuildH/10;
            colisions.addElement(new RecShape(iX, iY, iW, iH));
          }
            else
              if(irot == 3)
          {
            iX = x+Resources.iSpecBuildH/10; iY = y+Resources.iSpecBuildH/10;
            iW = Resources.iSpecBuildH-Resources.iSpecBuildH/9;
            iH = Resources.iSpecBuildH-Resources.iSpecBuildH/10;
            colisions.addElement(new RecShape(iX, iY, iW, iH));

            // Places the strip just right of the main box by reusing its iW from the line above.
            iX = x+iW+Resources.iSpecBuildH/10; iY = y+Resources.iSpecBuildH/5;
            iW = Resources.iSpecBuildH/7; iH = Resources.iSpecBuildH-Resources.iSpecBuildH/3;
            colisions.addElement(new RecShape(iX, iY, iW, iH));
          }
              else
                if(irot == 4)
          {
            iX = x; iY = y+Resources.iSpecBuildH/10;
            iH = Resources.iSpecBuildH-Resources.iSpecBuildH/10;
            iW = Resources.iSpecBuildH-Resources.iSpecBuildH/10;
            colisions.addElement(new RecShape(iX, iY, iW, iH));

            // Places the strip below the main box by reusing its iH from the line above.
            iX = x+Resources.iSpecBuildH/8; iY = y+iH+Resources.iSpecBuildH/10;
            iH = Resources.iSpecBuildH/7; iW = Resources.iSpecBuildH-Resources.iSpecBuildH/3;
            colisions.addElement(new RecShape(iX, iY, iW, iH));
          }
        }
      }break;
    }
  }

  /**
   * Draws only the tree list; paintObstacles leaves trees out, so trees are drawn only when this
   * is called.
   */
  public void paintTrees(Graphics g)
  {
    for(int i=0; i<trees.size(); i++)
    {
      Obst curObst = (Obst)trees.elementAt(i);
      curObst.paintObstacle(g);
    }
  }

  /**
   * Draws special roads first, then defects, then general obstacles, so where they overlap the
   * later lists cover the earlier ones. Trees are left to paintTrees.
   */
  public void paintObstacles(Graphics g)
  {
    for(int i=0; i<specRoads.size(); i++)
    {
      Obst curObst = (Obst)specRoads.elementAt(i);
      curObst.paintObstacle(g);
    }

    for(int i=0; i<defects.size(); i++)
    {
      Obst curObst = (Obst)defects.elementAt(i);
      curObst.paintObstacle(g);
    }

    for(int i=0; i<obs.size(); i++)
    {
      Obst curObst = (Obst)obs.elementAt(i);
      curObst.paintObstacle(g);
    }
  }

  /**
   * Returns true as soon as the world point lies inside any special road's bounds, with both edges
   * included. Rotations 1 and 3 use iSpecRoadW along x; rotations 2 and 4 swap the two sizes. The
   * bounds come from the plain sprite size at the obstacle's corner, not from colisions.
   */
  public static boolean checkSpecialRoad(int x, int y)
  {
    for (int i=0; i<specRoads.size(); i++)
    {
      if (((Obst)specRoads.elementAt(i)).rot == 1 || ((Obst)specRoads.elementAt(i)).rot == 3)
      {
        if (x >= ((Obst)specRoads.elementAt(i)).x && x <= ((Obst)specRoads.elementAt(i)).x + Resources.iSpecRoadW &&
          y >=  ((Obst)specRoads.elementAt(i)).y && y <= ((Obst)specRoads.elementAt(i)).y + Resources.iSpecRoadH)
          return true;
      }
      else
      {
        if (x >= ((Obst)specRoads.elementAt(i)).x && x <= ((Obst)specRoads.elementAt(i)).x + Resources.iSpecRoadH &&
          y >=  ((Obst)specRoads.elementAt(i)).y && y <= ((Obst)specRoads.elementAt(i)).y + Resources.iSpecRoadW)
          return true;
      }
    }
    return false;
  }

  /**
   * Tests the car corners against the single rectangle at index i of colisions; i must be a valid
   * index, xCorns must not be empty, and yCorns must be at least as long as xCorns.
   */
  public static boolean isCollision(int[] xCorns, int[] yCorns, int i)
  {
    // coarse proximity test on the first corner before checking every corner against the shape
    if(((RecShape)((Obstacles.colisions).elementAt(i))).xStart
                               + ((RecShape)((Obstacles.colisions).elementAt(i))).width*5 >=
                                 xCorns[0])
    {
      // The window is five widths and five heights either side of the rectangle's start. With
      // xStart 100 and width 20, the first corner's x must be between 0 and 200 before any corner
      // is checked exactly.
      if((((RecShape)((Obstacles.colisions).elementAt(i))).xStart
                               - ((RecShape)((Obstacles.colisions).elementAt(i))).width*5 <=
                                 xCorns[0])
        &&
        ((((RecShape)((Obstacles.colisions).elementAt(i))).yStart
                          + ((RecShape)((Obstacles.colisions).elementAt(i))).height*5 >=
                            yCorns[0])
                     &&
                    ((((RecShape)((Obstacles.colisions).elementAt(i))).yStart
                          - ((RecShape)((Obstacles.colisions).elementAt(i))).height*5) <=
                            yCorns[0])
      ))
      {
          // Each corner is tested with both edges included; the first corner inside returns true,
          // so the corners after it are not checked.
          for(int j=0; j<xCorns.length; j++)
          {
            if(xCorns[j] >= (((RecShape)(Obstacles.colisions.elementAt(i))).xStart)
               && xCorns[j] <= (((RecShape)(Obstacles.colisions.elementAt(i))).xStart +
                             (((RecShape)(Obstacles.colisions.elementAt(i))).width)))
            {
               if(yCorns[j] >= ((RecShape)(Obstacles.colisions.elementAt(i))).yStart
                  && yCorns[j] <= (((RecShape)(Obstacles.colisions.elementAt(i))).yStart +
                               (((RecShape)(Obstacles.colisions.elementAt(i))).height)))
               {
                 return true;
               }
            }

          }
        }
     }
    return false;
  }


  /**
   * Tests every corner against defect i, using the plain defect size rather than a hit rectangle;
   * rotations 1 and 3 take iRoadDefectW along x and the others swap. Returns true at the first
   * corner inside.
   */
  public static boolean isRoadDef(int[] xCorns, int[] yCorns, int i)
  {
    for(int j=0; j<xCorns.length; j++)
    {
      if (((Obst)defects.elementAt(i)).rot == 1 || ((Obst)defects.elementAt(i)).rot == 3)
      {
        if (xCorns[j] >= ((Obst)defects.elementAt(i)).x && xCorns[j] <= ((Obst)defects.elementAt(i)).x + Resources.iRoadDefectW &&
          yCorns[j] >=  ((Obst)defects.elementAt(i)).y && yCorns[j] <= ((Obst)defects.elementAt(i)).y + Resources.iRoadDefectH)
          return true;
      }
      else
      {
        if (xCorns[j] >= ((Obst)defects.elementAt(i)).x && xCorns[j] <= ((Obst)defects.elementAt(i)).x + Resources.iRoadDefectH &&
          yCorns[j] >=  ((Obst)defects.elementAt(i)).y && yCorns[j] <= ((Obst)defects.elementAt(i)).y + Resources.iRoadDefectW)
          return true;
      }
    }
    return false;
  }

  /**
   * Gives the sprite size for an id, which is iBarrierW/iBarrierH for ids below 3 and zeros for
   * ids with no case. The result is then swapped by the rotation of element i of obs, not of an
   * obstacle chosen by id.
   */
  public static int[] getDimensions(int id, int i)
  {
    int dims[] = new int[2];
    if(id < 3)
    {
      dims[0] = Resources.iBarrierW;
      dims[1] = Resources.iBarrierH;
    }
    else
    {
      switch(id)
      {
        case 3: dims[0] = Resources.iHouse1W; dims[1] = Resources.iHouse1H;  break;
        case 4: dims[0] = Resources.iHouse2W; dims[1] = Resources.iHouse2H;  break;
        case 5: dims[0] = Resources.iObs1W; dims[1] = Resources.iObs1H;  break;
        case 6: dims[0] = Resources.iObs2W;  dims[1] = Resources.iObs2H;  break;
        case 7: dims[0] = Resources.iRoadDefectW;
                dims[1] = Resources.iRoadDefectH; break;
        case 8: dims[0] = Resources.iFence1W; dims[1] = Resources.iFence1H;break;
        case 9: dims[0] = Resources.iFence2W; dims[1] = Resources.iFence2H;break;
        case 10: dims[0] = Resources.iTreeW;  dims[1] = Resources.iTreeH; break;
        case 11: dims[0] = Resources.iSpecBuildW; dims[1] = Resources.iSpecBuildH; break;
        case 12: dims[0] = Resources.iSpecRoadW; dims[1] = Resources.iSpecRoadH;
      }
    }
    // Swaps for rotations 1 and 3, so the width comes out in dims[1]. elementAt throws
    // ArrayIndexOutOfBoundsException when i is outside obs.
    if(((Obst)obs.elementAt(i)).rot == 1 || ((Obst)obs.elementAt(i)).rot == 3)
    {
      int t = dims[0];
      dims[0] = dims[1];
      dims[1] = t;
    }
    return dims;
  }

  /**
   * Inner class for one placed obstacle, holding its id, world position in pixels, rotation 1..4
   * and flip value.
   */
  public class Obst
  {
    /**
     * Sprite type code: 1 and 2 are barrier frames, and 3 to 12 select the images drawn in
     * paintObstacle.
     */
    public int  id;
    /**
     * World x and y of the top-left corner, already scaled by Resources.iRoadW in loadObsts.
     */
    public int  x;
    public int  y;
    /**
     * Quarter-turn count from 1; paintObstacle draws it at (rot - 1) * 90 degrees, so rotations
     * 1..4 give 0, 90, 180 and 270.
     */
    public int rot;
    public int flip;

    public Obst(int iid, int ix, int iy, int irot, int iflip)
    {
      id = iid;
      x = ix;
      y = iy;
      rot = irot;
      flip = iflip;
    }

    /**
     * Draws the obstacle only when it falls within the camera view at ScreenGame.iXPos/iYPos,
     * widened by a margin. Barriers share one sprite with a centred reference pixel; every other
     * known id draws its own image turned about the given point. Unknown ids draw nothing.
     */
    public void paintObstacle(Graphics g)
    {
      // The margin is half of iScreenW2 and half of iScreenH2 on each side. With iXPos 500,
      // iScreenW 320 and iScreenW2 400, x values from 300 to 1020 pass, so sprites that stick into
      // view from off screen still get drawn.
      if (x + Resources.iScreenW2/2 >= ScreenGame.iXPos && x - Resources.iScreenW2/2 <= ScreenGame.iXPos + Resources.iScreenW &&
         y + Resources.iScreenH2/2 >= ScreenGame.iYPos && y - Resources.iScreenH2/2 <= ScreenGame.iYPos + Resources.iScreenH)
      {
        if (id < 3)
        {
          // Ids 1 and 2 choose frames 0 and 1 of the shared barrier sprite.
          Resources.sprBarrier.setFrame(id-1);
          Resources.sprBarrier.setRotationAngle((rot - 1) * 90);

          int rotX, rotY;

          rotX = Resources.iBarrierW / 2;
          rotY = Resources.iBarrierH / 2;
          // The sprite object is shared by all barriers, so its flip settings are reset on every
          // draw to keep an earlier call from carrying over.
          Resources.sprBarrier.setHorizontalFlip(false);
          Resources.sprBarrier.setVerticalFlip(false);
          // Rotation turns about this centre point. Setting the position to the corner plus half
          // the size below puts the centre at the same spot the unrotated sprite would have.
          Resources.sprBarrier.defineReferencePixel(Resources.iBarrierW / 2, Resources.iBarrierH / 2);

          // World coordinates minus the camera position give screen coordinates.
          Resources.sprBarrier.setPosition(x - ScreenGame.iXPos + rotX,
                                                 y - ScreenGame.iYPos + rotY);
          Resources.sprBarrier.paint(g);
        }
        else
        {
          switch (id)
          {
            case 3:
              // The other ids pass the corner in screen coordinates and the rotation in degrees,
              // with both flip flags false.
              Resources.imgHouse1.drawRotatedAtPoint(g, x - ScreenGame.iXPos,
                y - ScreenGame.iYPos, (rot - 1) * 90, false, false);
              break;
            case 4:
              Resources.imgHouse2.drawRotatedAtPoint(g, x - ScreenGame.iXPos,
                y - ScreenGame.iYPos, (rot - 1) * 90, false, false);
              break;
            case 5:
              Resources.imgObs1.drawRotatedAtPoint(g, x - ScreenGame.iXPos,
                y - ScreenGame.iYPos, (rot - 1) * 90, false, false);
              break;
            case 6:
              Resources.imgObs2.drawRotatedAtPoint(g, x - ScreenGame.iXPos,
                y - ScreenGame.iYPos, (rot - 1) * 90, false, false);
              break;
            case 7:
              Resources.imgRoadDefect.drawRotatedAtPoint(g, x - ScreenGame.iXPos,
                y - ScreenGame.iYPos, (rot - 1) * 90, false, false);
              break;
            case 8:
              Resources.imgFence1.drawRotatedAtPoint(g, x - ScreenGame.iXPos,
                y - ScreenGame.iYPos, (rot - 1) * 90, false, false);
              break;
            case 9:
              Resources.imgFence2.drawRotatedAtPoint(g, x - ScreenGame.iXPos,
                y - ScreenGame.iYPos, (rot - 1) * 90, false, false);
              break;
            case 10:
              Resources.imgTree.drawRotatedAtPoint(g, x - ScreenGame.iXPos,
                y - ScreenGame.iYPos, (rot - 1) * 90, false, false);
              break;
            case 11:
              Resources.imgSpecBuild.drawRotatedAtPoint(g, x - ScreenGame.iXPos,
                y - ScreenGame.iYPos, (rot - 1) * 90, false, false);
              break;
            case 12:
              Resources.imgSpecRoad.drawRotatedAtPoint(g, x - ScreenGame.iXPos,
                y - ScreenGame.iYPos, (rot - 1) * 90, false, false);
              break;
          }
        }

        getDimensions(id);
        
      }
    }
    /**
     * Same size lookup as the static version, but it swaps by this obstacle's own rotation and has
     * no case for ids 11 and 12, so those give zeros.
     */
    public int[] getDimensions(int id)
    {
      int dims[] = new int[2];
      if(id < 3)
      {
        dims[0] = Resources.iBarrierW;
        dims[1] = Resources.iBarrierH;
      }
      else
      {
        switch(id)
        {
          case 3: dims[0] = Resources.iHouse1W; dims[1] = Resources.iHouse1H;  break;
          case 4: dims[0] = Resources.iHouse2W; dims[1] = Resources.iHouse2H;  break;
          case 5: dims[0] = Resources.iObs1W; dims[1] = Resources.iObs1H;  break;
          case 6: dims[0] = Resources.iObs2W; dims[1] = Resources.iObs2H;  break;
          case 7: dims[0] = Resources.iRoadDefectW;
                  dims[1] = Resources.iRoadDefectH; break;
          case 8: dims[0] = Resources.iFence1W; dims[1] = Resources.iFence1H;break;
          case 9: dims[0] = Resources.iFence2W; dims[1] = Resources.iFence2H; break;
          case 10:dims[0] = Resources.iTreeW; dims[1] = Resources.iTreeH; break;
        }
      }
      // Rotations 1 and 3 swap the pair, so dims[0] then holds the sprite height.
      if(rot == 1 || rot == 3)
      {
        int t = dims[0];
        dims[0] = dims[1];
        dims[1] = t;
      }

      return dims;
    }
  }
  
}
