/*
 * Drives the main menu through a headless Juego by touching world points, then reads the menu's
 * private fields by reflection and checks the mocked platform and audio. JUnit builds a new
 * instance for each test, so each test runs its own game, and the After method shuts it down. Page
 * numbers come from the screen's pantalla_actual field, where 0 is the first page.
 */
package com.belrino.casitarobada;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import org.junit.After;
import org.junit.Test;

/**
 * The main menu, its dialogs and settings, driven by touches at the places the menu draws its
 * buttons in the 1280x720 world.
 */
public class MenuTest {

	// Centres of the menu's buttons: the first and second text button of each page, the settings,
	// sound, rate, share and back buttons.
	static final float X = 640, PRIMERO = 331, SEGUNDO = 158;
	static final float[] CONFIG = {90, 82}, SONIDO = {90, 638}, CALIFICAR = {1144, 64}, COMPARTIR = {1252, 64}, VOLVER = {1190, 638};

	/**
	 * The Juego constructor deletes .prefs/config under the user's home and then waits for one
	 * frame, so the menu is up when a test starts.
	 */
	private final Juego juego = new Juego();

	@After
	public void cerrar() throws InterruptedException {
		// Exits the app, waits up to 10 s for its loop thread to end and disconnects Conexion.
		juego.cerrar();
	}

	private int pagina() {
		return juego.en(() -> Juego.campo(juego.game.getScreen(), "pantalla_actual"));
	}

	private <T> T menu(String nombre) {
		return Juego.campo(juego.pantalla(), nombre);
	}

	@Test
	public void arrancaEnElMenuConPublicidad() {
		Pantalla menu = juego.pantalla();
		assertTrue(menu instanceof Pantalla_Menu);
		assertSame(menu, juego.en(() -> Gdx.input.getInputProcessor()));
		verify(juego.plataforma).showOrLoadInterstital();
		juego.pasos(3);

		// Leaving for the search screen hides the banner, and coming back shows it again with the
		// same menu object, not a rebuilt one.
		juego.hacer(() -> juego.game.changeScreen("BUSCAR"));
		verify(juego.plataforma).hideBanner();
		juego.hacer(() -> juego.game.changeScreen("MENU"));
		verify(juego.plataforma).showBanner();
		assertSame(menu, juego.pantalla());
	}

	@Test
	public void navegaPorLasPaginasYVuelve() throws InterruptedException {
		// A touch at world y 331 is sent as window y 389 (720 - 331), because Juego's window
		// matches the world and libGDX counts window y from the top.
		juego.tocar(X, PRIMERO);
		assertEquals("JUGAR opens UN JUGADOR / MULTIJUGADOR", 1, pagina());
		juego.tocar(X, PRIMERO);
		assertEquals("UN JUGADOR opens 1 CPU / 2 CPUs", 2, pagina());
		juego.tocar(VOLVER[0], VOLVER[1]);
		assertEquals(1, pagina());
		juego.tecla(Keys.BACK);
		assertEquals(0, pagina());

		// BACK closes an open dialog before anything else.
		juego.tocar(X, SEGUNDO);
		DialogoReglas reglas = menu("dialogoReglas");
		assertTrue(juego.en(reglas::isVisible));
		juego.tecla(Keys.BACK);
		assertFalse(juego.en(reglas::isVisible));
		assertEquals(0, pagina());

		// BACK on the first page leaves the game.
		boolean[] salio = {false};
		juego.app.addLifecycleListener(new LifecycleListener() {
			@Override public void pause() {}
			@Override public void resume() {}
			@Override public void dispose() { salio[0] = true; }
		});
		// Only keyDown is sent: once the game exits, its loop runs no more posted tasks, so the
		// frames tecla waits for would time out.
		juego.hacer(() -> Gdx.input.getInputProcessor().keyDown(Keys.BACK));
		juego.esperarFin();
		assertTrue(salio[0]);
	}

	@Test
	public void reglasPasanCuatroPaginasYSeCierran() {
		juego.tocar(X, SEGUNDO);
		DialogoReglas reglas = menu("dialogoReglas");
		verify(juego.plataforma).hideBanner();
		// Four taps on the right arrow from page 0 would reach page 4, but the index stops at 3.
		for (int i = 0; i < 4; i++) juego.tocar(1109, 360);
		assertEquals("the right arrow stops at the last page", 3, (int) Juego.campo(reglas, "pantallaActual"));
		juego.tocar(170, 360);
		assertEquals(2, (int) Juego.campo(reglas, "pantallaActual"));

		juego.tocar(976, 600);
		assertFalse(juego.en(reglas::isVisible));
		verify(juego.plataforma).showBanner();
	}

	@Test
	public void configuracionGuardaLasPreferencias() throws Exception {
		juego.tocar(CONFIG[0], CONFIG[1]);
		DialogoConfig config = menu("dialogoConfig");
		assertTrue(juego.en(config::isVisible));

		// Touching the name field opens the platform keyboard, and the seven DELs clear JUGADOR,
		// the default name.
		juego.tocar(524, 492);
		verify(juego.plataforma).showKeyboard();
		for (int i = 0; i < 7; i++) juego.tecla(Keys.DEL);
		// Nine keys are typed but A1BCDEFG keeps only eight, so the ninth, H, is not taken.
		for (int tecla : new int[] {Keys.A, Keys.NUM_1, Keys.B, Keys.C, Keys.D, Keys.E, Keys.F, Keys.G, Keys.H}) juego.tecla(tecla);
		juego.tecla(Keys.ENTER);
		verify(juego.plataforma).hideKeyboard();
		juego.tocar(593, 294); // card back: right arrow
		juego.tocar(739, 294); // avatar: left arrow

		juego.tocar(1087, 651);
		assertEquals("A1BCDEFG", Preferencias.getPreference("nombre", ""));
		assertEquals("11", Preferencias.getPreference("avatar", ""));
		assertEquals("1", Preferencias.getPreference("dorso", ""));

		// The next match is dealt with the chosen card back.
		juego.tocar(X, PRIMERO);
		juego.tocar(X, PRIMERO);
		juego.tocar(X, PRIMERO);
		Texture dorso = Juego.campo(juego.pantalla(), "img_dorso");
		// Card-back preference 1 loads cartas/dorso2.png, the file numbered one higher.
		assertEquals("cartas/dorso2.png", ((FileTextureData) dorso.getTextureData()).getFileHandle().path());
	}

	@Test
	public void selectoresDanLaVueltaYNombreVacioEsJugador() {
		juego.tocar(CONFIG[0], CONFIG[1]);
		DialogoConfig config = menu("dialogoConfig");
		// Eight DELs on a seven-letter name: the extra one on an empty field does no harm, and the
		// empty name is saved as JUGADOR.
		for (int i = 0; i < 8; i++) juego.tecla(Keys.DEL);
		// From the first card back, the left arrow wraps to the last one, which is saved as 2.
		juego.tocar(336, 294); // card back: left arrow from the first
		juego.tocar(996, 294);
		juego.tocar(996, 294); // avatar: right arrow from the last
		juego.tocar(1087, 651);
		assertFalse(juego.en(config::isVisible));
		assertEquals("JUGADOR", Preferencias.getPreference("nombre", ""));
		assertEquals("2", Preferencias.getPreference("dorso", ""));
		assertEquals("0", Preferencias.getPreference("avatar", ""));
	}

	@Test
	public void sonidoPausaYReanudaLaMusica() {
		Pantalla_Menu menu = (Pantalla_Menu) juego.pantalla();
		// Gdx.audio is a RETURNS_MOCKS mock, so the menu's music is a mock whose calls can be
		// verified; it has already played once.
		verify(menu.musica_fondo).play();
		juego.tocar(SONIDO[0], SONIDO[1]);
		verify(menu.musica_fondo).pause();
		assertEquals("false", Preferencias.getPreference("sonido", ""));
		juego.tocar(SONIDO[0], SONIDO[1]);
		verify(menu.musica_fondo, times(2)).play();
		assertEquals("true", Preferencias.getPreference("sonido", ""));
	}

	@Test
	public void calificarYCompartirLlamanALaPlataforma() {
		juego.tocar(CALIFICAR[0], CALIFICAR[1]);
		verify(juego.plataforma).calificar();
		juego.tocar(COMPARTIR[0], COMPARTIR[1]);
		verify(juego.plataforma).compartir();
	}

	@Test
	public void volverAlMenuDesdeLaPartidaLiberaSusTexturas() {
		// The mocked GL gives every texture a handle, so textures are counted; after a match
		// screen is built and left, the count must return to where it started.
		int antes = juego.en(Texture::getNumManagedTextures);
		juego.hacer(() -> juego.game.changeScreen("JUEGO"));
		juego.pasos(3);
		juego.hacer(() -> juego.game.changeScreen("MENU"));
		assertEquals(antes, (int) juego.en(Texture::getNumManagedTextures));
	}

	@Test
	public void fondoCentradoCubreLaPantallaConLaImagenAEscala() {
		// Full-centre mode scales by the larger of 1280/w and 720/h. For 1200x700 that is 1.0667,
		// giving 1280 by 746.67, which is expected as 746; for 1260x600 it is 1.2, giving 1512 by
		// 720.
		int[][] casos = { // image width and height, background width and height
				{1200, 700, 1280, 746}, {1260, 600, 1512, 720}};
		for (int[] caso : casos) {
			Texture imagen = mock(Texture.class);
			when(imagen.getWidth()).thenReturn(caso[0]);
			when(imagen.getHeight()).thenReturn(caso[1]);
			Fondo fondo = new Fondo(juego.pantalla(), imagen, Fondo.MODE_FULL_CENTER);
			assertEquals(caso[2], Juego.<Float>campo(fondo, "width"), 0);
			assertEquals(caso[3], Juego.<Float>campo(fondo, "height"), 0);
		}
	}

	@Test
	public void textoTomaSuTamanoAunqueOtroDejeLaFuenteEscalada() {
		juego.hacer(() -> {
			BitmapFont fuente = new BitmapFont(Gdx.files.internal("font/font1.fnt"));
			Texto jugar = new Texto(fuente, "JUGAR"), reglas = new Texto(fuente, "REGLAS");
			jugar.setSize(1000, 40);
			reglas.setSize(1000, 40);
			float escala = reglas.getScale();
			jugar.setScale(1.15f); // pressed, as a button is: the shared font is left scaled
			reglas.setSize(1000, 40);
			// When reglas is sized again, it must reach the scale it had before, whatever scale
			// jugar left on the shared font.
			assertEquals(escala, reglas.getScale(), 0.001f);
			fuente.dispose();
		});
	}
}
