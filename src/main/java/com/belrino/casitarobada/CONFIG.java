/*
 * Fixed tuning values for timing, layout and debug drawing. Base_Jugador passes the
 * JUGADOR_BASE_ZONA_* position and width values to Utilidades.getPorcentualSize against screen
 * width or height, and uses the ROT values as rotations in degrees. The flags set as false keep
 * optional debug renderers from being created.
 */
package com.belrino.casitarobada;

public final class CONFIG {

	public static final float ROBAR_DELAY = 0.02f;
	/**
	 * Base_Jugador shifts a seat left by this amount, measured against screen width, when there
	 * are fewer than three players.
	 */
	public static final float ELEMENTOS_MOVER = 6f;
	public static final float CONTROLLER_SPEED_REPARTIR = 1f;
	public static final float CARTA_TIEMPO_LLEGADA = 0.45f;
	
	public static final int BOTON_PAUSA_X = 92,BOTON_PAUSA_Y = 85,BOTON_PAUSA_TAM = 10;
	
	public static final int MAZO_WIDTH = -1,MAZO_HEIGHT = 26,MAZO_X = 83,MAZO_Y = 36,MAZO_TAM_MARCO = 30,MAZO_AGREGAR_BORDE_CADA = 10;
	public static final float MAZO_BORDE_DISTANCIA = 0.5f;
	public static final boolean MAZO_SHOW_CARDCOUNT = false;
	
	public static final int MESA_WIDTH = 60,MESA_HEIGHT = 38,MESA_X = 18,MESA_Y = 36,MESA_CARTAS_WIDTH = -1,MESA_CARTAS_HEIGHT = 25,MESA_ESPACIO_X = 5,MESA_ESPACIO_Y = 4;
	public static final int MESA_ANCHO_CONTENEDOR = 90;
	public static final boolean MESA_SHOW_LIMITS = false;
	
	public static final int JUGADOR_HUM_CARTAS_MANO_WIDTH = -1,JUGADOR_HUM_CARTAS_MANO_HEIGHT = 35,JUGADOR_HUM_CARTAS_CASITA_WIDTH = -1,JUGADOR_HUM_CARTAS_CASITA_HEIGHT = 23;
	public static final int JUGADOR_CPU_CARTAS_MANO_WIDTH = -1,JUGADOR_CPU_CARTAS_MANO_HEIGHT = 25,JUGADOR_CPU_CARTAS_CASITA_WIDTH = -1,JUGADOR_CPU_CARTAS_CASITA_HEIGHT = 23;
	public static final boolean JUGADOR_CPU_CASITA_ROTACION = false;
	public static final float JUGADOR_CPU_DEMORA = 0.5f;
	
	/**
	 * ROT values are rotations in degrees for the hand and the stolen-card pile; TOP uses 180 so
	 * that seat faces the other way.
	 */
	public static final int JUGADOR_BASE_ZONA_BOT_X = 28,JUGADOR_BASE_ZONA_BOT_Y = 5,JUGADOR_BASE_ZONA_BOT_WIDTH = 50,JUGADOR_BASE_ZONA_BOT_ROT = 0,JUGADOR_BASE_ZONA_BOT_ROBADAS_X = 75,JUGADOR_BASE_ZONA_BOT_ROBADAS_Y = 0,JUGADOR_BASE_ZONA_BOT_ROBADAS_ROT = 0;
	public static final int JUGADOR_BASE_ZONA_TOP_X = 25,JUGADOR_BASE_ZONA_TOP_Y = 77,JUGADOR_BASE_ZONA_TOP_WIDTH = 50,JUGADOR_BASE_ZONA_TOP_ROT = 180,JUGADOR_BASE_ZONA_TOP_ROBADAS_X = 75,JUGADOR_BASE_ZONA_TOP_ROBADAS_Y = 72,JUGADOR_BASE_ZONA_TOP_ROBADAS_ROT = 180;
	public static final int JUGADOR_BASE_ZONA_LEFT_X = -2,JUGADOR_BASE_ZONA_LEFT_Y = 26,JUGADOR_BASE_ZONA_LEFT_WIDTH = 20,JUGADOR_BASE_ZONA_LEFT_ROT = 270,JUGADOR_BASE_ZONA_LEFT_ROBADAS_X = 2,JUGADOR_BASE_ZONA_LEFT_ROBADAS_Y = 70,JUGADOR_BASE_ZONA_LEFT_ROBADAS_ROT = 270;
	
	public static final boolean JUGADOR_BASE_GIRARCARTASMANO = true;
	public static final boolean JUGADOR_BASE_GIRARCARTASJUGADAS = true;
	public static final int JUGADOR_BASE_TAM_MARCO = 30;
	
	/**
	 * While false, Base_Jugador creates no ShapeRenderer or BitmapFont and skips the outline and
	 * the number drawn over the pile.
	 */
	public static final boolean JUGADOR_SHOW_CARTASROBADAS_LIMITS = false;
	public static final boolean JUGADOR_SHOW_CARTASROBADAS_CANTIDAD = false;
	
	/**
	 * With 8, the pile shows one extra offset copy of the top card at 8 stolen cards, two at 16,
	 * and so on.
	 */
	public static final int JUGADOR_BASE_BORDE_CADA = 8;
	/**
	 * The copy offset as a percentage of screen height, 3 pixels on a 720-pixel-high screen.
	 */
	public static final float JUGADOR_BASE_BORDE_DISTANCIA = .5f;
	
	public static final int CARTAS_DEFAULT_WIDTH = -1,CARTAS_DEFAULT_HEIGHT = 30;
}
