/*
 * Supplies the game's menu and message text in six languages and measures and draws that text with
 * one shared bitmap font. The global language index picks which block of getString is searched,
 * and an integer ID picks the string inside that block, so iLanguage must be set before strings
 * are fetched. The font is built once in the static initializer when the class is first used, and
 * the width, height and drawing helpers all delegate to it. separateText uses the same
 * per-character width measure to wrap a string into lines narrower than a limit, breaking only at
 * ASCII spaces and newlines.
 */
package sk.minotra.oldskoolracing;

import simple.video.BitmapFont;
import simple.video.Graphics;

/**
 * All members are static, so the language choice, the string table and the font are shared by
 * every caller in the program.
 */
public class Texts {
	/**
	 * Each constant is compared with iLanguage by one if block in getString. Those blocks run in a
	 * different order from these numbers (English, French, Spanish, German, Turkish, Portuguese),
	 * which changes nothing because only one of them can match a given value.
	 */
	public static final int	LANG_ENGLISH	= 0,
							LANG_DEUTSCH	= 1,
							LANG_FRANCAIS	= 2,
							LANG_ESPANOL	= 3,
                            LANG_TUR        = 4,
                            LANG_PORTUGUES  = 5; 
                            
							
	/**
	 * Read on every getString call, so changing it affects the next lookup, with no cached strings
	 * to refresh. A value outside 0 to 5 matches no block, and every lookup then returns "NAN".
	 */
	public static int iLanguage 			= LANG_ENGLISH;
	
	/**
	 * The IDs run without gaps from 0 to 55 and are used as switch case labels, so they must stay
	 * compile-time constants and must not repeat. A new ID needs a case in every language block; a
	 * block without that case lets the lookup fall through to "NAN".
	 */
	public static final int
	ID_LOADING			= 0,
	ID_SELECT			= 1,
	ID_YES				= 2,
	ID_NO				= 3,
	ID_ON				= 4,
	ID_OFF				= 5,
	ID_ENABLE_SOUNDS	= 6,
	ID_PLAY				= 7,
	ID_FREETRIAL		= 8,
	ID_GETTHEGAME		= 9,
	ID_MOREGAMES		= 10,
	ID_INSTRUCTIONS		= 11,
	ID_TOPSCORE			= 12,
	ID_OPTIONS			= 13,
	ID_QUIT				= 14,
	ID_BACK				= 15,
	ID_MUSIC			= 16,
	ID_VIBRATIONS		= 17,
	ID_CONFIRMATION  	= 18,
	ID_RESUME			= 19,
	ID_RESTART			= 20,
	ID_RETRY			= 21,
	ID_MENU				= 22,
	ID_CONTINUE			= 23,
	ID_INSTRUCT_TEXT_1	= 24,
	ID_TRACK_LOCKED		= 25,
	ID_BONUS_TRACK_LOCKED_1		= 26,
	ID_BONUS_TRACK_LOCKED_2		= 27,
	ID_COMPLETE_1		= 28,
	ID_COMPLETE_2		= 29,
	ID_YOU_WIN_1		= 30,
	ID_YOU_WIN_2		= 31,
	ID_YOU_LOSE			= 32,
	ID_REALLY_RESTART	= 33,
	ID_REALLY_RESET		= 34,
	ID_BONUS_CONTROL	= 35,
	ID_BONUS_SPEED		= 36,
	ID_BONUS_ACC		= 37,
	ID_BONUS_REPAIR		= 38,
	ID_TRACK			= 39,
	ID_REALLY_QUIT		= 40,
	ID_CONTINUE_GAME	= 41,
	ID_NEW_GAME			= 42,
	ID_ABOUT			= 43,
	ID_BONUS			= 44,	
	ID_RESET_GAME		= 45,
	ID_VERSION			= 46,
	ID_NAME				= 47,
	ID_RESTART_RACE		= 48,
	ID_ABORT_RACE	    = 49,
	ID_MAIN_MENU  		= 50,
	ID_INSTRUCT_TEXT_2	= 51,
	ID_INSTRUCT_TEXT_3	= 52,
	ID_INSTRUCT_TEXT_4	= 53,
	ID_INSTRUCT_TEXT_5	= 54,
	ID_FINAL_LAP		= 55;
	
	/**
	 * Assigned in the static initializer below and used by every measuring and drawing method
	 * here, including the width checks that separateText makes.
	 */
	public static BitmapFont	pBitmapFont = null;
	
	static {
		// Printed to standard output once, when the class is initialized.
		System.out.println("creating texts");
		// Runs only once, on the first use of Texts, so even a plain getString call triggers the
		// image load. If this statement throws, the class fails to initialize and later uses of
		// Texts fail with it.
		pBitmapFont = new BitmapFont( Resources.createImage( "/fnt.png" ), FontDef.caFontChar, FontDef.iaFontCharWidth, FontDef.iCharGap  );
	}
	
	/**
	 * Tests iLanguage against each language in turn and returns the literal from that language's
	 * switch. When the matching switch has no case for iStrID, control leaves it, the remaining if
	 * tests fail because iLanguage can match only one, and the method ends at "NAN". It never
	 * returns null.
	 */
	public static String getString( int iStrID ) {
		// English block. For example, getString(ID_TRACK) with iLanguage 0 returns "Track" here
		// and no other block is checked.
		if ( iLanguage == LANG_ENGLISH) {
			switch ( iStrID ) {
				case ID_LOADING:return "Loading...";
				case ID_SELECT:return "Select";
				case ID_YES:return "Yes";
				case ID_NO:return "No";
				case ID_ON:return "On";
				case ID_OFF:return "Off";
				case ID_ENABLE_SOUNDS:return "Enable sounds?";
				case ID_PLAY:return "Play";
				case ID_FREETRIAL:return "Free trial";
				case ID_GETTHEGAME:return "Get the game";
				case ID_MOREGAMES:return "MORE GLU GAMES";
				case ID_INSTRUCTIONS:return "Instructions";
				case ID_TOPSCORE:return "Topscores";
				case ID_OPTIONS:return "Options";
				case ID_QUIT:return "Quit";
				case ID_BACK:return "Back";
				case ID_MUSIC:return "Music";
				case ID_VIBRATIONS:return "Vibrations";
				case ID_CONFIRMATION:return "Are you sure?";
				case ID_RESUME:return "Resume";
				case ID_RESTART:return "Restart";
				case ID_RETRY:return "Retry";
				case ID_MENU:return "Menu";
				case ID_CONTINUE:return "Continue";
				// This string holds no newline, so separateText breaks it only at its spaces and
				// the line count depends on the width it is given.
				case ID_INSTRUCT_TEXT_1:return "Your objective is to unlock all the available tracks and become the champion. Finish the race in at least third position to unlock the next track. Consider the speed, acceleration and steering of the different cars that are available to race in. Boost your car during the race by picking up in-game bonuses but watch out for damage to the car.";
				case ID_TRACK_LOCKED:return "";
				// ID_BONUS_TRACK_LOCKED_1 ends with a space and _2 starts with one, so whatever
				// text is placed between the two fragments needs no padding of its own.
				case ID_BONUS_TRACK_LOCKED_1:return "Bonus track locked. You have to get ";
				case ID_BONUS_TRACK_LOCKED_2:return " stars to unlock."; 
				case ID_COMPLETE_1:return "Congratulations champion. You have unlocked all the tracks. Now try and get three stars on each one!";
				case ID_COMPLETE_2:return "Congratulations champion. You’ve got all the stars. Amazing!";
				// Like the bonus-track pair, the two fragments carry their own spaces: "Track "
				// ends with one and " unlocked!" begins with one.
				case ID_YOU_WIN_1:return "Track ";
				case ID_YOU_WIN_2:return " unlocked!";
				case ID_YOU_LOSE:return " You failed! Try again!"; 			
				case ID_REALLY_RESTART:return "Restart race - are you sure?";
				// The "\n" here is one of the characters separateText treats as a forced line
				// break.
				case ID_REALLY_RESET:return "Do you want to delete your profile ?\nAll data will be lost  !";
				case ID_BONUS_CONTROL:return "Steering";
				case ID_BONUS_SPEED:return "Speed";
				case ID_BONUS_ACC:return "Acceleration";
				case ID_BONUS_REPAIR:return "Repair";
				case ID_TRACK:return "Track";
				case ID_REALLY_QUIT:return "Do you really want to quit game ?";
				case ID_CONTINUE_GAME:return "Continue game";
				case ID_NEW_GAME:return "New game";
				case ID_ABOUT:return "About";
				case ID_BONUS:return "Bonus";
				case ID_RESET_GAME:return "Reset game";
				case ID_VERSION:return "Version: ";
				case ID_NAME:return "Name: ";
				case ID_RESTART_RACE:return "Restart race";	
				case ID_ABORT_RACE:return "Abort race";					
				case ID_MAIN_MENU:return "Main menu";
				case ID_INSTRUCT_TEXT_2:return "Controls:\nTap items to select.\nTap screen to perform desired action\u00a0\u00a0(steer left/right, brake, pause etc.).";
				case ID_INSTRUCT_TEXT_3:return "Controls:\nMENU\n5 - Central Navigation Key - select in menu\n4 - Navigation Key Left - move left in menu\n6 - Navigation Key Right - move right in menu\n2 - Navigation Key Up - move up in menu\n8 - Navigation Key Down - move down in menu\u00a0\nLeft Soft Key - confirm/select in menu\u00a0\nRight Soft Key - quit in menu; back in menu";
				case ID_INSTRUCT_TEXT_4:return "INGAME\n4 - Navigation Key Left - steer left in game\n6 - Navigation Key Right - steer right in game\n8 - Navigation Key Down - use brake in game\nLeft Soft Key -\u00a0return car back to track in game; confirm/select in menu\nRight Soft Key/Up Soft Key - pause and resume game; back in menu;";
				case ID_INSTRUCT_TEXT_5:return "Menu items description\n1. Play or continue game - begin new or continue previously paused game\n2. Hi Score - achieved scores (best times)\n3. Instructions - aim of the game, controls, description of the main menu items\n4. Options - set sound on or off; reset game\n5. About - game developer, name of the game and version";
				case ID_FINAL_LAP:return "Final Lap";
			}
		}
		
		// French block. It is only reached when the English test above failed, so it is searched
		// only when iLanguage is 2.
		if (iLanguage == LANG_FRANCAIS  ) {
			switch ( iStrID ) {
			case ID_LOADING:				return "CHARGEMENT...";	
			case ID_SELECT:					return "CHOISIR";
			case ID_YES:					return "OUI";
			case ID_NO:						return "NON";
			case ID_ON:						return "OUI";
			case ID_OFF:					return "NON";
			case ID_ENABLE_SOUNDS:			return "ALLUMER LA MUSIQUE?";
			case ID_PLAY:					return "JOUER";
			case ID_FREETRIAL:				return "ESSAI GRATUIT";
			case ID_GETTHEGAME:				return "ACHETER LE JEU!";
			case ID_MOREGAMES:				return "PLUS DE JEUX";
			case ID_INSTRUCTIONS:			return "INSTRUCTIONS";
			case ID_TOPSCORE:				return "MEILLEUR SCORE";
			case ID_OPTIONS:				return "OPTIONS";
			case ID_QUIT:					return "ARRÊTER";
			case ID_BACK:					return "ARRIÈRE";
			case ID_MUSIC:					return "MUSIQUE";
			case ID_VIBRATIONS:				return "VIBRATION";
			case ID_CONFIRMATION:			return "ETES-VOUS SÛR?";
			case ID_RESUME:					return "CONTINUER";
			case ID_RESTART:				return "RECOMMENCER";
			case ID_RETRY:					return "RÉESSAYER";
			case ID_MENU:					return "MENU";
			case ID_CONTINUE:				return "CONTINUER";
			case ID_INSTRUCT_TEXT_1:		return "Votre but est de finir dans les trois premières places de chaque circuit. Prenez en compte la vitesse, l’accélération et la maniabilité de chaque véhicule. Améliorez votre bolide pendant les courses et faites attention aux accidents et dommages. Si la course est trop difficile, n’hésitez pas à changer de véhicule.";
			case ID_TRACK_LOCKED:			return "";
			case ID_BONUS_TRACK_LOCKED_1:	return "Le circuit bonus est fermé. Il faut obtenir ";
			case ID_BONUS_TRACK_LOCKED_2:	return " étoiles pour l’ouvrir\u00a0!"; 
			case ID_COMPLETE_1:				return "Félicitation, champion\u00a0! Vous avez atteint le classement sur chaque circuit\u00a0! Améliorez vos performances et obtenez les trois étoiles sur chaque course.";
			case ID_COMPLETE_2:				return "Félicitation\u00a0! Maintenant vous êtes le pro du volant. Magnifique\u00a0!";
			case ID_YOU_WIN_1:				return "Le circuit ";
			case ID_YOU_WIN_2:				return " est ouvert.";
			case ID_YOU_LOSE:				return "Vous avez échoué! Retentez votre chance!"; 			
			case ID_REALLY_RESTART:			return "Voulez-vous reprendre le jeu\u00a0?";
			case ID_REALLY_RESET:			return "Voulez-vous supprimer toutes les données du jeu\u00a0?";
			case ID_BONUS_CONTROL:			return "LE PILOTAGE";
			case ID_BONUS_SPEED:			return "LA VITESSE";
			case ID_BONUS_ACC:				return "L’ACCELERATION";
			case ID_BONUS_REPAIR:			return "LA RÉPARATION";
			case ID_TRACK:					return "Circuit";
			case ID_REALLY_QUIT:			return "Voulez-vous arrêter de jeu?";
			case ID_CONTINUE_GAME:			return "Continuer";
			case ID_NEW_GAME:				return "Nouvelle partie";
			case ID_ABOUT:					return "sur le jeu";
			case ID_BONUS:					return "Bonus";
			case ID_RESET_GAME:				return "Recommencer";
			case ID_VERSION:				return "Version: ";
			case ID_NAME:					return "Name: ";
			case ID_RESTART_RACE:			return "Recommencer";	
			case ID_ABORT_RACE:			    return "Arrêter";					
			case ID_MAIN_MENU:				return "Menu principal";
			case ID_INSTRUCT_TEXT_2:		return "Appuyez sur les icones pour les sélectionner. Appuyez sur l'écran pour exécuter une action (tourner à gauche/à droite, freiner, pause, etc.)";
			case ID_INSTRUCT_TEXT_3:		return "DANS LE MENU\nTouche 5 ou touche de navigation centrale : valider la sélection\nTouche 4 ou touche de navigation gauche: mouvement vers la gauche\nTouche 6 ou touche de navigation droite: mouvement vers la droite\nTouche 2 ou touche de navigation haut : mouvement vers le haut\nTouch 8 ou touche de navigation bas\u00a0: mouvement vers le bas, freiner dans le jeu\nTouche de fonction gauche : valider la sélection, remettre le véhicule sur la piste dans le jeu \nTouche de fonction droite: quitter, retour au menu";
			case ID_INSTRUCT_TEXT_4:		return "DANS LE JEU\nTouche 4 – touche de navigation gauche : tourner à gauche\nTouche 6 – touche de navigation droite : tourner à droite\nTouche 8 – touche de navigation bas : movement vers le bas dans le menu ; freine au jeu\nTouche de fonction gauche : retour à la piste ; valider la sélection dans le menu\nTouche de fonction droite/haut : pauser et reactiver le jeu ; retour dans le menu";
			case ID_INSTRUCT_TEXT_5:		return "La description des icones du menu \n1. Jouer ou continuer le jeu - commencer un nouveau jeu ou continuer le dernier jeu \n2. Le score – le score atteint (les meilleurs temps)\n3. Instructions - but du jeu, les contrôles, la description des principales éléments du menu \n4. Paramètres – activer/désactiver le son; effacer les données\n5. A propos - développeur du jeu, le titre du jeu et la version\n6. Quitter – sortie de l’application";
			case ID_FINAL_LAP:				return "Dernier tour";
			}
		}
		
		// Spanish block, searched only when iLanguage is 3.
		if ( iLanguage == LANG_ESPANOL) {
			switch ( iStrID ) {
			case ID_LOADING:				return "CARGANDO...";	
			case ID_SELECT:					return "SELLECCIONE";
			case ID_YES:					return "SI";
			case ID_NO:						return "NO";
			case ID_ON:						return "SI";
			case ID_OFF:					return "NO";
			case ID_ENABLE_SOUNDS:			return "SONIDOS?";
			case ID_PLAY:					return "JUEGO";
			case ID_FREETRIAL:				return "DEMO GRATIS";
			case ID_GETTHEGAME:				return "¡CONSIGUE EL JUEGO!";
			case ID_MOREGAMES:				return "MÁS JUEGOS GLU";
			case ID_INSTRUCTIONS:			return "INSTRUCCIONES";
			case ID_TOPSCORE:				return "MÁX.PUNTOS";
			case ID_OPTIONS:				return "AJUSTES";
			case ID_QUIT:					return "FIN";
			case ID_BACK:					return "ATRAS";
			case ID_MUSIC:					return "MÚSICA";
			case ID_VIBRATIONS:				return "VIBRACIÓN";
			case ID_CONFIRMATION:			return "¿ESTÁ SEGURO?";
			case ID_RESUME:					return "CONTINUAR";
			case ID_RESTART:				return "RESTART";
			case ID_RETRY:					return "REVER";
			case ID_MENU:					return "MENÚ";
			case ID_CONTINUE:				return "CONTINUAR";
			case ID_INSTRUCT_TEXT_1:		return "Tu objetivo es ganar en todos los circuitos y ser el campeón. Sé por lo menos el tercero en acabar la carrera y abre así el siguiente circuito. Cuando elijas el coche entre los que estén disponibles, considera su velocidad, aceleración y la forma de conducción. Mejora tu coche durante el viaje, consiguiendo mejoras y reparando los daños.";
			case ID_TRACK_LOCKED:			return "";
			case ID_BONUS_TRACK_LOCKED_1:	return "Recorrido de premio cerrado. ¡Tienes que conseguir ";
			case ID_BONUS_TRACK_LOCKED_2:	return " estrellas para abrir!";
			case ID_COMPLETE_1:				return "¡Enhorabuena, campeón! ¡Has ganado en todos los circuitos! ¡Ahora ve y saca todas las evaluaciones de tres estrellas!";
			case ID_COMPLETE_2:				return "¡Enhorabuena, campeón! ¡Has conseguido estrellas! ¡Genial!";
			case ID_YOU_WIN_1:				return "¡Recorrido ";		
			case ID_YOU_WIN_2:				return " abierto!";
			case ID_YOU_LOSE:				return "¡Has fallado! ¡Prueba ahora!"; 			
			case ID_REALLY_RESTART:			return "Reiniciar el juego – ¿estás seguro?";
			case ID_REALLY_RESET:			return "¿Quieres borrar tu perfil? Todos los datos se perderán.";
			case ID_BONUS_CONTROL:			return "CONDUCCIÓN";
			case ID_BONUS_SPEED:			return "VELOCIDAD";
			case ID_BONUS_ACC:				return "ACELERACIÓN";
			case ID_BONUS_REPAIR:			return "REPARACIÓN";
			case ID_TRACK:					return "Circuito";
			case ID_REALLY_QUIT:			return "¿De verdad quieres terminar el juego?";
			case ID_CONTINUE_GAME:			return "Continuar el juego";
			case ID_NEW_GAME:				return "Nuevo juego";
			case ID_ABOUT:					return "Acerca de";
			case ID_BONUS:					return "prima";
			case ID_RESET_GAME:				return "Restablecer juego";
			case ID_VERSION:				return "Versión: ";
			case ID_NAME:					return "Nombre: ";
			case ID_RESTART_RACE:			return "Reanudar";	
			case ID_ABORT_RACE:			    return "Cancelar";					
			case ID_MAIN_MENU:				return "Lista principal";
			case ID_INSTRUCT_TEXT_2:		return "Tocando, elige y confirma artículos mostrados en el menú y el juego.\nToca la pantalla para la acción requerida (gira a\u00a0la izquierda/derecha, freno, pausa, etc.).";
			case ID_INSTRUCT_TEXT_3:		return "EN EL MENÚ\n5 – Tecla central de navegación: confirma la selección en el menú\n4 – Tecla de navegación a\u00a0la izquierda: movimiento en el menú hacia la izquierda\n6 – Tecla de navegación a\u00a0la derecha: movimiento en el menú hacia la derecha\n2 – Tecla de navegación arriba: movimiento en el menú hacia arriba\n8 – Tecla de navegación abajo: movimiento en el menú hacia abajo \nTecla funcional izquierda: confirma/selección en el menú\u00a0\nTecla funcional derecha: quit en el menú; atrás en el menú";
			case ID_INSTRUCT_TEXT_4:		return "EN EL JUEGO\n4 – Tecla de navegación a\u00a0la izquierda: movimiento en el menú hacia la izquierda; girar a\u00a0la izquierda en el juego\n6 – Tecla de navegación a\u00a0la derecha: movimiento en el menú hacia la derecha; girar a\u00a0la derecha en el juego\n8 – Tecla de navegación: movimiento en el menú hacia abajo; freno en el juego\nTecla funcional izquierda: regreso del coche al circuito en el juego; confirma/selección en el menú\nTecla funcional derecha/Tecla funcional arriba: pausa y continuación del juego; atrás en el menú";
			case ID_INSTRUCT_TEXT_5:		return "Descripción de partidas en el menú\n1. Jugar o\u00a0continuar en el juego – empezar un juego nuevo o continuar en el juego suspendido\n2. Puntuación alta – puntuación conseguida (los mejores tiempos)\n3. Instrucciones – objetivo del juego, controles, descripción de las partidas principales\n4. Ajustes – encendido o\u00a0apagado del sonido; reset del juego\n5. Sobre el juego - autor del juego, nombre y versión del juego\n6. Fin – apagado de la aplicación\u00a0";
			case ID_FINAL_LAP:				return "La última ronda";
			}
		}
		
		// German block, searched only when iLanguage is 1, although it sits after the French and
		// Spanish blocks.
		if ( iLanguage == LANG_DEUTSCH ) {
			switch ( iStrID ) {
				case ID_LOADING:				return "LADEN...";	
				case ID_SELECT:					return "WÄHLEN";
				case ID_YES:					return "JA";
				case ID_NO:						return "NEIN";
				case ID_ON:						return "JA";
				case ID_OFF:					return "NEIN";
				case ID_ENABLE_SOUNDS:			return "MUSIK EINSCHALTEN?";
				case ID_PLAY:					return "SPIEL";
				case ID_FREETRIAL:				return "KOSTENLOSE DEMO";
				case ID_GETTHEGAME:				return "HOL DIR DAS SPIEL!";
				case ID_MOREGAMES:				return "MORE GLU GAMES";
				case ID_INSTRUCTIONS:			return "ANLEITUNG";
				case ID_TOPSCORE:				return "TOPSCORE";
				case ID_OPTIONS:				return "EINSTELLUNGEN";
				case ID_QUIT:					return "ENDE";
				case ID_BACK:					return "ZURÜCK";
				case ID_MUSIC:					return "MUSIK";
				case ID_VIBRATIONS:				return "VIBRATION";
				case ID_CONFIRMATION:			return "SIND SIE SICHER?";
				case ID_RESUME:					return "WEITER";
				case ID_RESTART:				return "NEUSTART";
				case ID_RETRY:					return "WIEDERHOLEN";
				case ID_MENU:					return "MENÜ";
				case ID_CONTINUE:				return "WEITER";
				case ID_INSTRUCT_TEXT_1:		return "Dein Ziel ist an allen Strecken gewinnen und ein Champion werden. Beende dass Rennen mindestens auf dem dritten Platz und öffne so die nächste Strecke. Nimm die Schnelligkeit, Beschleunigung und die Steuerung bei der Auswahl der Wagen in Frage. Verbessere den Wagen wehrend der Fahrt beim Verbesserungen Klauben und achte auf die Beschädigung. ";
				case ID_TRACK_LOCKED:			return "";
				case ID_BONUS_TRACK_LOCKED_1:	return "Bonusstrecke geschlossen. Du musst ";
				case ID_BONUS_TRACK_LOCKED_2:	return "Sterne bekommen um sie öffnen zu können!"; 
				case ID_COMPLETE_1:				return "Gratuliere Champion! Du hast alle Rennen gewonnen! Jetzt gehe und hohle dir alle drei Sternen Wertungen!";
				case ID_COMPLETE_2:				return "Gratuliere Champion! Du hast alle Sterne! Erstaunlich!";
				case ID_YOU_WIN_1:				return "Strecke ";		
				case ID_YOU_WIN_2:				return " geöffnet!";
				case ID_YOU_LOSE:				return "Versuche es noch mal!"; 			
				case ID_REALLY_RESTART:			return "Bist du sicher, dass du das Spiel rücksetzen Willst?";
				case ID_REALLY_RESET:			return "Bist du sicher, dass du das Spiel neu starten willst?";
				case ID_BONUS_CONTROL:			return "STEUERUNG";
				case ID_BONUS_SPEED:			return "SCHNELLIGKEIT";
				case ID_BONUS_ACC:				return "BESCHLEUNIGUNG";
				case ID_BONUS_REPAIR:			return "REPARATION";
				case ID_TRACK:					return "Strecke";
				case ID_REALLY_QUIT:			return "Mochten Sie das Spiel wirklich abbrechen?";
				case ID_CONTINUE_GAME:			return "WEITER";
				case ID_NEW_GAME:				return "Neues Spiel";
				case ID_ABOUT:					return "Über";
				case ID_BONUS:					return "Bonus";
				case ID_RESET_GAME:				return "Reset Spiel";
				case ID_VERSION:				return "Version: ";
				case ID_NAME:					return "Name: ";
				case ID_RESTART_RACE:			return "Neustarten";
				case ID_ABORT_RACE:				return "Annulieren";
				case ID_MAIN_MENU:				return "Hauptmenü";
				case ID_INSTRUCT_TEXT_2:		return "Wehle und bestätige deine Wahl im Menü und im Spiel bei angezeigten Item antippen. Tippe den Bildschirm für gewünschte Aktivität (nach links/rechts ab biegen, bremsen, Pause usw.).";
				case ID_INSTRUCT_TEXT_3:		return "IM MENÜ\n5 - Central Navigationstaste: bestätige deine Auswahl im Menü\n4 - Linke Navigationstaste: Bewegung nach links im Menü\n6 - Rechte Navigationstaste: Bewegung nach rechts im Menü\n2 - Obere Navigationstaste: Bewegung nach oben im Menü\n8 - Untere Navigationstaste: Bewegung nach unten im Menü\nLinke Funktionstaste: Bestätigung - Auswahl deiner Wahl im Menü\nRechte Funktionstaste: Ende im Menü; Zurück im Menü";
				case ID_INSTRUCT_TEXT_4:		return "IM SPIEL\n4/ Linke Navigationstaste: Bewegung nach links im Menü; Nach links abbiegen\n6/ Rechte Navigationstaste: Bewegung nach rechts im Menü; Nach rechts abbiegen\n8/Untere Navigationstaste: Bewegung nach unten im Menü; Bremse im Spiel\nLinke Funktionstaste: Rückkehr des Wagens im Spiel; Bestätigung/Auswahl deiner Wahl im Menü\nRechte Funktionstaste/Obere Funktionstaste: Pause und fortsetzen im Spiel; Zurück im Menü";
				case ID_INSTRUCT_TEXT_5:		return "Menü Items Beschreibung\n1. Spiel oder im Spiel Fortsetzen – ein neues Spiel beginnen oder im früher gespeichertem Spiel fortsetzen\n2. Ergebnisse – erreichte Ergebnisse (Bestzeiten)\n3. Instruktionen – Ziel des Spiels, Steuerung, Menüitems Beschreibung\n4. Einstellungen – Ton an/aus; Das Spiel rücksetzen\n5. Über das Spiel - Autor des Spiels, Spieltitel und Version\n6. Ende – Applikation ausschalten\u00a0";
				case ID_FINAL_LAP:				return "Schlussrunde";
			}
		}
		
		// Turkish block, searched only when iLanguage is 4.
		if (iLanguage == LANG_TUR  ) {
			switch ( iStrID ) {
			case ID_LOADING:				return "Yükleme...";	
			case ID_SELECT:					return "Seçmek";
			case ID_YES:					return "Evet";
			case ID_NO:						return "Hayır";
			case ID_ON:						return "SÌ";
			case ID_OFF:					return "NO";
			case ID_ENABLE_SOUNDS:			return "Sesleri etkinleştirin?";
			case ID_PLAY:					return "Oynamak";
			case ID_FREETRIAL:				return "Ücretsiz deneme";
			case ID_GETTHEGAME:				return "Oyunu alın";
			case ID_MOREGAMES:				return "DAHA GLU OYUNLAR";
			case ID_INSTRUCTIONS:			return "Talimatlar";
			case ID_TOPSCORE:				return "en iyi skoru";
			case ID_OPTIONS:				return "Seçenekler";
			case ID_QUIT:					return "çıkmak";
			case ID_BACK:					return "geri";
			case ID_MUSIC:					return "Müzik";
			case ID_VIBRATIONS:				return "Titreşimler";
			case ID_CONFIRMATION:			return "Emin misiniz?";
			case ID_RESUME:					return "özgeçmiş";
			case ID_RESTART:				return "Yeniden";
			case ID_RETRY:					return "RIPROVARE";
			case ID_MENU:					return "Menü";
			case ID_CONTINUE:				return "Devam etmek";
			case ID_INSTRUCT_TEXT_1:		return "Senin hedefin kazanmak ve bütün pistlerde şampiyon olmak. Yarışı en azından üçüncü bitir ve bu şekilde diğer pistleri aç. Mevcut olan arabaları seçerken hızına, hızlanmasına ve sürmesine bak. Sürüş esnasında arabanı yenileme puanlarını toplayarak yenile ve arabanın hasar gormemesine dikkat et."; 
			case ID_TRACK_LOCKED:			return "";
			case ID_BONUS_TRACK_LOCKED_1:	return "Bonus pisti kiliti. Açman için ";
			case ID_BONUS_TRACK_LOCKED_2:	return " yıldızlar kazanman gerek!"; 
			case ID_COMPLETE_1:				return "Tebrikler şampiyon! Bütün pistlerde kazandın ! Şimdi git ve üç yıldızlı değerlendirmeleri kazan!";
			case ID_COMPLETE_2:				return "Tebrikler şampiyon! Yıldızları kazandın! İnanilmaz!";
			case ID_YOU_WIN_1:				return "Pist ";		
			case ID_YOU_WIN_2:				return " açıldı!";
			case ID_YOU_LOSE:				return "Kaybettin! Tekrar dene!"; 
			case ID_REALLY_RESTART:			return "Oyunu yeniden başlat- eminmisin?";
			case ID_REALLY_RESET:			return "Profilini silmek mi istiyorsun? Bütün bilgiler kaybolacaktır !";
			case ID_BONUS_CONTROL:			return "KULLANMA";
			case ID_BONUS_SPEED:			return "HIZ";
			case ID_BONUS_ACC:				return "HIZLANMA";
			case ID_BONUS_REPAIR:			return "TAMIR";
			case ID_TRACK:					return "Pist";
			case ID_REALLY_QUIT:			return "Gerçekten oyunu bitirmek mi istiyorsun?";
			case ID_CONTINUE_GAME:			return "Oyuna devam";
			case ID_NEW_GAME:				return "yeni oyun";
			case ID_ABOUT:					return "bilgi";
			case ID_BONUS:					return "Bonus";
			case ID_RESET_GAME:				return "Ayarlamak";
			case ID_VERSION:				return "Versiyon: ";
			case ID_NAME:					return "Isim: ";
			case ID_RESTART_RACE:			return "Yarışı yeniden başlat";
			case ID_ABORT_RACE:				return "Yarışı iptal et";
			case ID_MAIN_MENU:				return "Ana menü";
			case ID_INSTRUCT_TEXT_2:		return "Kontroller :\nSeçilen öğeyi seçmek için dokunun.\nIstenen etkinlik için dokunmatik ekrana dokun (sola/sağa sap, fıren, duraklama ve benzeri.)";
			case ID_INSTRUCT_TEXT_3:		return "Kontroller :\nMENÜDE\n5 – Sentrel navigasyon tuşu : menüde seçimi belirle\n4 – Sol navigasyon tuşu : menüde sola doğru ilerleme\n6 - Sağ navigasyon tuşu: menüde sağa doğru ilerleme\n2 - Yukarıya doğru navigasyon tuşu: menüde yukarı doğru ilerleme\n8 – Aşagıya doğru navigasyon tuşu: menüde aşağıya doğru ilerleme\nSol fonksyon tuşu: menüyu seç/belirle\nSağ fonksyon tuşu: menüde quit, menüde geri";
			case ID_INSTRUCT_TEXT_4:		return "OYUNDA\n4 – Sol navigasyon tuşu: menüde sola doğru ilerleme; sola sapma\n6 – Sağ navigasyon tuşu: menüde sağa doğru ilerleme; sağa sapma\n8 – Aşagıya doğru navigasyon tuşu: menüde aşağıya doğru ilerleme; oyunda fıren\nSol fonksyon tuşu: pistte arabanın geri dönüşü\nSağ fonksyon tuşu / Yukarıya doğru fonksyon tuşu : duraklama ve oyuna devam etme, menüde geri";
			case ID_INSTRUCT_TEXT_5:		return "Menüdeki öğelerin açıklaması \n1. Oyunda oynamak veya devam etmek- yeni oyunu başlatmak veya önceden durdurulmuş oyunda devam etmek\n2. Yüksek puan- elde edilen puan (en iyi zaman) \n3. Talimatlar – oyun görevi, kullanma, ana menü öğelerinin açıklaması\n4. Ayarlar-  sesi kapama veya açma, titreşimi kapama veya açma, oyun yenileme\n5. Oyun hakkında- oyun yazarı, oyunun ismi ve versyonu\n6.çıkmak - Uygulamadan çıkmak\u00a0";
			case ID_FINAL_LAP:				return "Son tur";
			}
		}		
		
		// Portuguese block, searched only when iLanguage is 5. It is the last test before the
		// fallback.
		if ( iLanguage == LANG_PORTUGUES ) {
			switch ( iStrID ) {
			case ID_LOADING:				return "A CARREGAR...";	
			case ID_SELECT:					return "SELECIONAR";
			case ID_YES:					return "SIM";
			case ID_NO:						return "NÃO";
			case ID_ON:						return "SIM";
			case ID_OFF:					return "NÃO";
			case ID_ENABLE_SOUNDS:			return "LIGAR SONS?";
			case ID_PLAY:					return "JOGA";
			case ID_FREETRIAL:				return "PROVA GRÁTIS";
			case ID_GETTHEGAME:				return "FAZER UPGRADE";
			case ID_MOREGAMES:				return "MORE GLU GAMES";
			case ID_INSTRUCTIONS:			return "INSTRUÇÕES";
			case ID_TOPSCORE:				return "TOP ESCORE";
			case ID_OPTIONS:				return "DEFINIÇÕES";
			case ID_QUIT:					return "FIM";
			case ID_BACK:					return "VOLTAR";
			case ID_MUSIC:					return "MÚSICA";
			case ID_VIBRATIONS:				return "VIBRAÇÕES";
			case ID_CONFIRMATION:			return "VOCÊ TEM CERTEZA?";
			case ID_RESUME:					return "CONTINUAR";
			case ID_RESTART:				return "RESTART";
			case ID_RETRY:					return "TENTAR NOVAMENTE";
			case ID_MENU:					return "MENU";
			case ID_CONTINUE:				return "CONTINUAR";
			case ID_INSTRUCT_TEXT_1:		return "O seu objetivo é ganhar em todas as pistas e tornar-se o campeão. Conclua a corrida pelo menos em terceiro lugar, e assim desbloqueie a próxima pista. Ao escolher dos veículos disponíveis considere a sua aceleração, velocidade e direção. Melhore o seu carro durante a corrida coletando os melhoramentos e fique atento à avaria.  "; 
			case ID_TRACK_LOCKED:			return "";
			case ID_BONUS_TRACK_LOCKED_1:	return "Pista de bónus fechada. Você tem que obter ";
			case ID_BONUS_TRACK_LOCKED_2:	return " estrelas para desbloquear!"; 
			case ID_COMPLETE_1:				return "Parabéns, campeão! Ganhou em todas as pistas! Agora vá e ganhe todas as avaliações de três estrelas!";
			case ID_COMPLETE_2:				return "Parabéns, campeão! Ganhou as estrelas! Ótimo!";
			case ID_YOU_WIN_1:				return "Pista ";		
			case ID_YOU_WIN_2:				return " desbloqueada!";
			case ID_YOU_LOSE:				return "Falhou! Tente outra vez!"; 
			case ID_REALLY_RESTART:			return "Reiniciar o jogo - tem certeza?";
			case ID_REALLY_RESET:			return "Quer apagar o seu perfil? Todos os dados serão perdidos!";
			case ID_BONUS_CONTROL:			return "CONDUÇÃO";
			case ID_BONUS_SPEED:			return "VELOCIDADE";
			case ID_BONUS_ACC:				return "ACELERAÇÃO";
			case ID_BONUS_REPAIR:			return "CONSERTO";
			case ID_TRACK:					return "Pista";
			case ID_REALLY_QUIT:			return "Realmente quer terminar o jogo?";
			case ID_CONTINUE_GAME:			return "Continuar ou Jogo";
			case ID_NEW_GAME:				return "Novo jogo";
			case ID_ABOUT:					return "Sobre";
			case ID_BONUS:					return "Bônus";
			case ID_RESET_GAME:				return "Redefinir jogo";
			case ID_VERSION:				return "Versão: ";
			case ID_NAME:					return "Nome: ";
			case ID_RESTART_RACE:			return "Reiniciar corrida";
			case ID_ABORT_RACE:				return "Cancelar corrida";
			case ID_MAIN_MENU:				return "Menu principa";
			case ID_INSTRUCT_TEXT_2:		return "Controle\nToque para selecionar e confirmar os itens exibidos no menu e no jogo.\nToque a tela para a atividade pretendida (virar à esquerda/direita, freio, pausa, etc.).";
			case ID_INSTRUCT_TEXT_3:		return "Controle\nNO MENU\n5 - Tecla de navegação central: confirmar a seleção no menu\n4 - Tecla de navegação à esquerda: movimento no menu para a esquerda\n6 - Tecla de navegação à direita: movimento no menu para a direita\n2 - Tecla de navegação em cima: movimento no menu para cima\n8 - Tecla de navegação abaixo: movimento no menu para baixo\nTecla de função à esquerda: confirmar/selecionar no menu\u00a0\nTecla de função à direita: sair do menu; voltar no menu";
			case ID_INSTRUCT_TEXT_4:		return "NO JOGO\n4 - Tecla de navegação à esquerda: movimento no menu para a esquerda; virar à esquerda no jogo\n6 - Tecla de navegação à direita: movimento no menu para a direita; virar à direita no jogo\n8 - Tecla de navegação abaixo: movimento para baixo no menu; freio no jogo\nTecla de função à esquerda: recolocar o carro à pista no jogo; confirmar/selecionar no menu\nTecla de função à direita/tecla de função em cima: pausar e continuar o jogo, voltar no menu";
			case ID_INSTRUCT_TEXT_5:		return "Descrição dos itens do menu\n1. Jogar ou continuar a jogar - começar de novo ou continuar o jogo anteriormente suspenso\n2. Pontuação Máxima - pontuação obtida (melhores tempos)\n3. Instruções - objetivo do jogo, controle, descrição dos itens principais do menu\n4. Definições - ligar ou desligar som; redefinir o jogo\n5. Sobre o jogo - o autor do jogo, nome e versão do jogo\n6. Fim - desligar aplicação\u00a0";
			case ID_FINAL_LAP:				return "Última rodada";
			}
		}
		
		// Reached when iLanguage matches no block or the matching block has no case for iStrID.
		// Callers always get a non-null String to display or measure.
		return "NAN";
	}	
	
	/**
	 * Delegates to the shared font, so the result is in that font's own width units and depends on
	 * the glyph widths it was built with.
	 */
	public static final int getTextWidth( String sText ) {
		return pBitmapFont.getTextWidth( sText );
	}
	
	/**
	 * Measures iLength chars starting at iOffset without creating a String. separateText calls it
	 * for every candidate line, passing its char array with a start offset and a length.
	 */
	public static final int getCharsWidth( char[] acText, int iOffset, int iLength ) {
		return pBitmapFont.getCharsWidth( acText, iOffset, iLength );
	}
	
	/**
	 * Gives the height of one text line in the shared font, for example to space the lines that
	 * separateText returns.
	 */
	public static final int getFontHeight() {
		return pBitmapFont.getHeight();
	}
	
	/**
	 * Passes the text straight to the shared font. How the position is interpreted is left to
	 * BitmapFont.
	 */
	public static void drawTextAtPos( Graphics pGraphics, int iPosX, int iPosY, String sText ) {
		pBitmapFont.drawTextAtPos( pGraphics, iPosX, iPosY, sText );
	}
	
	// Splits the text into lines narrower than iWidth, breaking at spaces and newlines
	public static final java.util.Vector separateText( String strText, int iWidth ) {
		// A null strText throws NullPointerException here. The char array lets each candidate line
		// be measured as an offset and a length through getCharsWidth.
		char[] acText		= strText.toCharArray();
		
		// Receives the finished lines as Strings, in text order. An empty strText makes the loop
		// and the tail step do nothing, so an empty Vector is returned.
		java.util.Vector vecResult	= new java.util.Vector();
		
		// iStartIndex is the first char of the line being built. iLastOkIndex is the last space
		// known to fit, or the position just past a forced break. A value not past iStartIndex
		// means no break point has been recorded in this line yet.
		int iLen	= acText.length,
			iStartIndex	= 0,
			iLastOkIndex = 0;
		
		// Only spaces and newlines are treated as break points. Every other char just extends the
		// current line until the next break point is examined.
		for ( int i = 0; i < iLen; i++ )
			if ( acText[ i ] == ' ' || acText[ i ] == '\n' ) {
				// Measures the text from iStartIndex up to the break at i, leaving the break char
				// out. The test is strict, so a line exactly iWidth wide counts as too wide.
				if ( getCharsWidth( acText, iStartIndex, i - iStartIndex ) < iWidth ) {
					// A newline whose line fits ends that line at once, whether or not earlier
					// spaces were recorded. Example: "ab\ncd" with room for both words gives "ab"
					// here and then "cd" from the tail step.
					if ( acText[ i ] == '\n' ) {
						vecResult.addElement( new String( acText, iStartIndex, i - iStartIndex ) );
						// The next line starts just after the newline. Setting iLastOkIndex to the
						// same value marks that no break has been recorded for it yet.
						iStartIndex = iLastOkIndex = i + 1;
					} else
						iLastOkIndex = i;
				} else {
					// The text up to i is too wide, but a break recorded earlier in this line
					// fits, so the line is cut there. Example, taking each char as one unit with
					// iWidth 6, on "aaa bbb ccc dd": the space at 3 is recorded, the width at the
					// space at 7 is 7, so "aaa" is emitted.
					if ( iLastOkIndex > iStartIndex ) {
						vecResult.addElement( new String( acText, iStartIndex, iLastOkIndex - iStartIndex ) );
						// The new line starts at the recorded break char itself rather than after
						// it. The tail step, by contrast, skips the char at its split point.
						iStartIndex = iLastOkIndex;
						// The break at i, a newline or a space, is the next one recorded.
						iLastOkIndex = i;
						// Stepping i back means the for loop's increment returns to the same
						// newline, so it is examined again against the shorter line that now
						// starts at iStartIndex and can still force its break.
						if ( acText[ i ] == '\n' )
							--i;
					} else {
						// No break was recorded, so a single word or run is already too wide. It
						// becomes its own line, without the break char at i, and the next line
						// starts after that char.
						vecResult.addElement( new String( acText, iStartIndex, i - iStartIndex ) );
						// Both indices move past i, so the next line starts with no recorded
						// break, as after a newline.
						iStartIndex = iLastOkIndex = i + 1;
					}
				}
			}
		
		// Handles the tail after the last break. If it fits, or has no break of its own, it becomes
		// one line. Otherwise it is split once at iLastOkIndex and the char there is skipped.
		// Example: "aa bb cc dd" where 8 chars fit. The loop records the space at index 8, and the
		// 11-char tail is too wide, so the result is "aa bb cc" and "dd". The tail is split at most
		// once, so a second part that is still too wide stays as one line.
		if ( iStartIndex < iLen )
			if ( iLastOkIndex <= iStartIndex || getCharsWidth( acText, iStartIndex, acText.length - iStartIndex ) < iWidth )
				vecResult.addElement( new String( acText, iStartIndex, iLen - iStartIndex ) );
			else {
				vecResult.addElement( new String( acText, iStartIndex, iLastOkIndex - iStartIndex ) );
				vecResult.addElement( new String( acText, iLastOkIndex + 1, acText.length - iLastOkIndex - 1 ) );
			}
		
		// Drops this method's reference to the temporary char array and asks the VM for a
		// collection. System.gc is only a request, and neither step changes the returned Vector.
		acText = null;
		System.gc();
		
		// The caller gets the lines in order and can draw each one with drawTextAtPos, one font
		// height apart.
		return vecResult;
	}
}
