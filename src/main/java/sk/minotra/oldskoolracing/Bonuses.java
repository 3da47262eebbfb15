package sk.minotra.oldskoolracing;

import simple.video.Graphics;

/**
 * The array is static, so every Bonuses instance shares and overwrites the same four slots.
 */
public class Bonuses {
	public static Bonus[] Bonuses = new Bonus[4];
	/**
	 * Position is the top-left corner in map pixels; the type selects the sprite frame in
	 * paintBonuses().
	 */
	public class Bonus
	{		
		int iXPos,iYPos,iType;
		public Bonus(int x,int y,int t)
		{
			iXPos = x;
			iYPos = y;
			iType = t;
		}
		public int getX()
		{return iXPos;}
		public int getY()
		{return iYPos;}
		public int getType()
		{
			return iType;
		}
	}
	
	public int iActualBonusX = 0;
	public int iActualBonusY = 0; 	
	
	/**
	 * Slot i starts with type i, so a fresh set holds types 0 to 3 once each.
	 */
	public Bonuses()
	{
		for(int i=0; i<4; i++) //dokym nevygerujem vsetky - ale aj tak sa to de volat v ramci cyklu, aby som nekoliziem nepasnul do neho
		{
			generatePosition();// v tomto pripade by som mal nastavovat premenne iActualBonusX a iActualBonusY
			Bonuses[i] = new Bonus(iActualBonusX, iActualBonusY, i);
		}
	}
	public void generatePosition(int xB, int yB,int wB,int hB)//zaklad pre obstacleposition a position generation ;)
	{
		int x;
		int y;
    	while(true)
    	{
    		// Random point anywhere on the map in pixels: map size in tiles times tile size.
    		x = Generator.getRandomUInt(Map.width*Resources.iRoadW);
    		y = Generator.getRandomUInt(Map.height*Resources.iRoadH);
    		
    			// Retries until a point passes both checks; there is no attempt limit.
    			if(checkBG(x, y))//kontrolujem miesto - z prostredia
    			{
    				if(checkDamagePos(x,y,xB,yB,wB,hB))
    					break;
    				else continue;    							
    			}
    			else continue;
    	}
    	Bonuses[0] = new Bonus(x,y,0);
	}	

	/**
	 * True only when (x,y) lies strictly inside the box xB,yB,wB,hB and outside the offset zone
	 * checked next.
	 */
	public boolean checkDamagePos(int x, int y, int xB, int yB, int wB,int hB) {
		boolean result = false;
		if(x>xB && x<xB+wB && y>yB && y<yB+hB)result = true;
		if(x>(Resources.iScreenW/16)+xB && x<(Resources.iScreenW/16)+xB+Resources.iScreenH && y>(Resources.iScreenW/16)+yB && y<(Resources.iScreenW/16)+yB+Resources.iScreenH)result = false;//kolizie s hracom su ignorovane
		//iScreenW/16 - polomer vysvetlovacej zony
		//iScreenH - vyska screenu
		return result;
	}
	public void generatePosition()//Position=singular pre jeden bonus, ten generujem stale... v pripade unst-ing zmenit ...Positions a zrusit singular
	{
		int x;
		int y;
    	while(true)
    	{
    		x = Generator.getRandomUInt(Map.width*Resources.iRoadW);
    		y = Generator.getRandomUInt(Map.height*Resources.iRoadH);
    		
    			if(checkBG(x, y))//kontrolujem miesto - z prostredia
    			{
    					break;
   			}
    			else continue;
    	}
    	iActualBonusX = x;
    	iActualBonusY = y;
	}
	
	public boolean checkBG(int x, int y)
	{
		boolean result = false;
		// Pixels to tile indices; tilesMatrix is indexed by row (y) first.
		int tilePosX = x/Resources.iRoadW;
		int tilePosY = y/Resources.iRoadH;
		int tileId = Environment.map.tilesMatrix[tilePosY][tilePosX];
			
		// Points inside the visible screen are rejected, so a new bonus never appears in view.
		if(x<ScreenGame.iXPos || x>ScreenGame.iXPos+Resources.iScreenW || y<ScreenGame.iYPos || y>ScreenGame.iYPos+Resources.iScreenH)  
		{		
			// Rejects points on the player's car or on any opponent's car, edges inclusive.
			if(! (x>=ScreenGame.playerCar.iXposMap && x<=ScreenGame.playerCar.iXposMap+ScreenGame.playerCar.iCarW && y>=ScreenGame.playerCar.iYposMap && y<=ScreenGame.playerCar.iYposMap+ScreenGame.playerCar.iCarH) )
			{
				int i;
				for( i=0; i<ScreenGame.vPlayersNR;i++)				
				{
					if(x>=ScreenGame.vPlay[i].playerCar.iXposMap && x<=ScreenGame.vPlay[i].playerCar.iXposMap+ScreenGame.vPlay[i].playerCar.iCarW && y>=ScreenGame.vPlay[i].playerCar.iYposMap && y<=ScreenGame.vPlay[i].playerCar.iYposMap+ScreenGame.vPlay[i].playerCar.iCarH)
					{
						return false;						
					}
				}
					// Corners of the bonus sprite, tested against every obstacle below.
					int [] cornsX = { x ,Resources.iBonsW+ x, x, Resources.iBonsW + x}; 
					int [] cornsY = {y , y, Resources.iBonsH+ y , Resources.iBonsH+ y};					
					
					for( i=0; i<Obstacles.colisions.size();i++)
					{
						if(! (Obstacles.isCollision(cornsX, cornsY, i)) );							
							else return false;
					}																			
			}
			else{
				return false;
			}
		}
		else return false;		
			// bonus sa moze objavit len na dlazdiciach typu 2, 3 a 4
			switch(tileId)
			{
			// Reached only when the point is off screen and clear of cars and obstacles; the tile
			// type decides the rest.
			case 2:
			case 3:
			case 4:
				result = true;
			break;
			default:
				result = false;
				break;
			}
		return result;
	}
	
	/**
	 * On the first corner inside bonus i (edges inclusive), returns its type and respawns that
	 * slot with the same type; otherwise returns -1.
	 */
	public int checkBonus(int[] xCorns,int []yCorns, int i){//vrati typ bonusu
		int result=-1;
		for(int j=0; j<xCorns.length;j++)
		{
			if(xCorns[j]>=Bonuses[i].getX() && xCorns[j] <=Bonuses[i].getX()+Resources.iBonsW)
			{
				if(yCorns[j]>=Bonuses[i].getY() && yCorns[j]<=Bonuses[i].getY()+Resources.iBonsH)
				{					
					result = Bonuses[i].getType();
					// Ends the loop at the first corner found inside.
					j=xCorns.length;					
				}
			}
		}
		if(result!=-1){//ten spravny prepisujem....
			// Must run before the new Bonus is built, because it sets the coordinates read on the
			// next line.
			generatePosition();// v tomto pripade by som mal nastavovat premenne iActualBonusX a iActualBonusY
			Bonuses[i] = new Bonus(iActualBonusX, iActualBonusY,result);
		}	
			return result;
	}
	
	public  void paintBonuses(Graphics g)
	{
		for(int i=0 ;i<4;i++)//Bonuses[i] = nastavene iActualBonusX a iActualBonusY
		{
			
			Resources.sprBons.setFrame(Bonuses[i].getType());			
			// Map to screen coordinates: subtract the camera position.
			Resources.sprBons.setPosition(-ScreenGame.iXPos+Bonuses[i].getX(),-ScreenGame.iYPos+Bonuses[i].getY());			
			Resources.sprBons.paint(g);
		}
	}	
	
}
