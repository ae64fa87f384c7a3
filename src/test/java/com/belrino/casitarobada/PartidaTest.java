/*
 * Plays matches against one or two CPUs, started from the menu through a headless Juego, by
 * dragging cards from the hand onto the table, onto table cards or onto a rival's casita. The
 * helper jugar picks each drop target by the rules in captura and robaCasita. The rule tests pause
 * the match with the back-button handler so the CPU waits, lay out cards made by carta, and call
 * tirarCarta directly.
 */
package com.belrino.casitarobada;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import java.util.List;
import org.junit.After;
import org.junit.Test;

/**
 * Matches against the CPUs, started from the menu and played with touches as a person plays them.
 */
public class PartidaTest {

	/**
	 * World points of a drop spot on the table, the pause button, the pause dialog's close button
	 * and its sound button.
	 */
	static final float[] MESA = {537, 395}, PAUSA = {1213, 648}, CERRAR_PAUSA = {924, 540}, SONIDO_PAUSA = {527, 316};

	private final Juego juego = new Juego();
	private Controlador_Juego ctrl;
	private Jugador yo;

	@After
	public void cerrar() throws InterruptedException {
		juego.cerrar();
	}

	/** JUGAR, UN JUGADOR, then 1 CPU or 2 CPUs; waits for the first deal when asked. */
	private void empezar(int cpus, boolean repartir) {
		juego.tocar(MenuTest.X, MenuTest.PRIMERO);
		juego.tocar(MenuTest.X, MenuTest.PRIMERO);
		juego.tocar(MenuTest.X, cpus == 1 ? MenuTest.PRIMERO : MenuTest.SEGUNDO);
		ctrl = juego.controlador();
		yo = Juego.campo(ctrl, "jugador");
		// The deal is done when the turn is enabled, four cards are on the table and three are in
		// my hand.
		if (repartir) juego.esperar(() -> ctrl.isHabilitado() && ctrl.getCartasMesa().size() == 4 && yo.getCantidadCartas() == 3, 10);
	}

	/**
	 * Suit 4 is the wildcard: it captures, or is captured by, any card; otherwise the suit or the
	 * value must match. For 10,1 against 4,3 neither matches, so the card is laid down.
	 */
	private static boolean captura(Carta mia, Carta otra) {
		return mia.getPalo() == 4 || otra.getPalo() == 4 || mia.getPalo() == otra.getPalo() || mia.getValor() == otra.getValor();
	}

	/**
	 * Because && binds before ||, a matching value steals only when the top is not a wildcard, so
	 * 1,0 cannot take a casita topped by 1,4, while a wildcard in hand takes any casita.
	 */
	private static boolean robaCasita(Carta mia, Carta cima) {
		return mia.getPalo() == 4 || mia.getPalo() == cima.getPalo() || mia.getValor() == cima.getValor() && cima.getPalo() != 4;
	}

	/**
	 * On the player's turn, drags the top card of the hand onto a rival's casita it can steal, else
	 * onto a table card it captures, else onto the table. Returns whether it played.
	 */
	private boolean jugar() {
		return juego.en(() -> {
			// Returns false when it is not my turn or my hand is empty, so the caller lets a frame
			// pass instead.
			if (!ctrl.isHabilitado() || ctrl.getTurnoActual() != 0 || yo.lista_cartas.isEmpty()) return false;
			Carta carta = yo.lista_cartas.get(yo.lista_cartas.size() - 1);
			float[] hacia = MESA;
			// Later matches overwrite the target, so the last capturing table card is used, and a
			// casita that can be stolen overrides any table card.
			for (Carta t : ctrl.getCartasMesa()) if (captura(carta, t)) hacia = Juego.centro(t);
			for (Base_Jugador rival : ctrl.getPlayers()) {
				Carta cima = rival.getUltimaCartaRobada();
				if (rival != yo && cima != null && robaCasita(carta, cima)) hacia = Juego.centro(cima);
			}
			float[] desde = Juego.centro(carta);
			Juego.deslizar(desde[0], desde[1], hacia[0], hacia[1]);
			return true;
		});
	}

	private int robadas(Base_Jugador jugador) {
		return juego.en(jugador::getCantidadCartasRobadas);
	}

	@Test
	public void partidaContraUnaCpuHastaElResultado() {
		empezar(1, true);
		assertEquals(2, (int) juego.en(() -> ctrl.getPlayers().size()));
		assertEquals(3, (int) juego.en(() -> ctrl.getPlayers().get(1).getCantidadCartas()));
		// Fifty cards (four suits of 12 and two wildcards of suit 4), less 3+3 dealt and 4 on the
		// table, leave 40.
		assertEquals(40, (int) juego.en(() -> ((Mazo) Juego.campo(ctrl, "objeto_mazo")).getCardCount()));

		DialogoResultado resultado = Juego.campo(ctrl, "dialogo_resultado");
		long fin = System.currentTimeMillis() + 180000;
		while (!juego.en(resultado::isVisible)) {
			assertTrue("the match did not end", System.currentTimeMillis() < fin);
			if (!jugar()) juego.pasos(1);
		}
		juego.pasos(5);
		assertTrue("the table goes to the last who captured", juego.en(() -> ctrl.getCartasMesa().isEmpty()));
		int mias = robadas(yo), suyas = robadas(ctrl.getPlayers().get(1));
		assertEquals(50, mias + suyas);
		assertEquals("Jugador: " + mias + " cartas\nCPU 1: " + suyas + " cartas", Juego.campo(Juego.campo(resultado, "texto"), "texto"));

		juego.tocar(560, 228); // play again
		Controlador_Juego otro = juego.controlador();
		assertNotSame(ctrl, otro);
		juego.hacer(((DialogoResultado) Juego.campo(otro, "dialogo_resultado"))::show);
		juego.pasos(5);
		juego.tocar(720, 228); // exit
		assertTrue(juego.pantalla() instanceof Pantalla_Menu);
	}

	@Test
	public void partidaContraDosCpusReparteATresYRotaElTurno() {
		empezar(2, true);
		List<Base_Jugador> jugadores = juego.en(() -> ctrl.getPlayers());
		assertEquals(3, jugadores.size());
		for (Base_Jugador j : jugadores) assertEquals(3, (int) juego.en(j::getCantidadCartas));
		// Three players take 9 cards and the table takes 4, so 37 of the 50 remain.
		assertEquals(37, (int) juego.en(() -> ((Mazo) Juego.campo(ctrl, "objeto_mazo")).getCardCount()));

		assertTrue(jugar());
		// The turn goes 0, 1, 2 and back to 0; after that round every hand holds 2.
		juego.esperar(() -> ctrl.getTurnoActual() == 2, 10);
		juego.esperar(() -> ctrl.getTurnoActual() == 0 && ctrl.isHabilitado(), 10);
		for (Base_Jugador j : jugadores) assertEquals(2, (int) juego.en(j::getCantidadCartas));
	}

	@Test
	public void pausaSeCierraYBackVuelveAlMenu() {
		empezar(1, false);
		DialogoPausa pausa = Juego.campo(ctrl, "dialogo_pausa");
		juego.tocar(PAUSA[0], PAUSA[1]);
		assertTrue(juego.en(pausa::isVisible));
		assertFalse(juego.en(ctrl::isHabilitado));
		juego.tocar(CERRAR_PAUSA[0], CERRAR_PAUSA[1]);
		assertFalse(juego.en(pausa::isVisible));

		// Outside the pause, BACK opens it; a second BACK, with the pause open, returns to the
		// menu.
		juego.tecla(Keys.BACK);
		assertTrue(juego.en(pausa::isVisible));
		juego.tecla(Keys.BACK);
		assertTrue(juego.pantalla() instanceof Pantalla_Menu);
	}

	@Test
	public void sonidoDeLaPausaCallaLaPartida() {
		empezar(1, false);
		juego.tocar(PAUSA[0], PAUSA[1]);
		juego.tocar(SONIDO_PAUSA[0], SONIDO_PAUSA[1]);
		assertEquals("false", Preferencias.getPreference("sonido", ""));
		assertFalse(ctrl.getConfigSonido());
		juego.hacer(() -> ctrl.reproducir(ctrl.sonido_tirarCarta));
		verify(ctrl.sonido_tirarCarta, never()).play();
	}

	/** A card of the given value and suit, of the size the deck gives its cards, at table scale. */
	private Carta carta(int valor, int palo) {
		Texture dorso = Juego.campo(juego.game.getScreen(), "img_dorso");
		Carta c = new Carta(dorso, dorso, valor, palo);
		c.setSize(ctrl.getCardDefaultWidth(), ctrl.getCardDefaultHeight());
		c.setScale(ctrl.getMesaScale());
		return c;
	}

	@Test
	public void capturaPorPaloValorOComodinYSinoSeApoya() {
		empezar(1, true);
		int[][] casos = { // table card, hand card, captured
				{5, 0, 9, 0, 1}, {7, 1, 7, 3, 1}, {3, 2, 2, 4, 1}, {1, 4, 11, 2, 1}, {10, 1, 4, 3, 0}};
		Mesa mesa = Juego.campo(ctrl, "objeto_mesa");
		Carta[] enMesa = new Carta[casos.length];
		juego.hacer(() -> {
			// The match is paused so the CPU waits; then the table is cleared and the five test
			// cards are laid down in order.
			ctrl.botonBackPulsado(); // paused, so the CPU waits
			mesa.getListCards().clear();
			for (int i = 0; i < casos.length; i++) mesa.addCarta(enMesa[i] = carta(casos[i][0], casos[i][1]));
		});
		juego.pasos(30);
		juego.hacer(() -> {
			for (int i = 0; i < casos.length; i++) {
				Carta mia = carta(casos[i][2], casos[i][3]);
				// Placing the hand card on the table card makes the drop land on it.
				mia.setPosition(enMesa[i].getX(), enMesa[i].getY());
				assertTrue(ctrl.tirarCarta(yo, mia));
				assertEquals("case " + i, casos[i][4] == 1, yo.lista_cartas_casita.contains(enMesa[i]));
				// A card that captures nothing is held in lista_cartas_agregar for the table
				// instead of joining it at once.
				assertEquals("case " + i, casos[i][4] == 0, ((List<?>) Juego.campo(mesa, "lista_cartas_agregar")).contains(mia));
			}
		});
	}

	@Test
	public void cartaFueraDeLaMesaOFueraDeTurnoVuelveALaMano() {
		empezar(1, true);
		float[] desde = juego.en(() -> Juego.centro(yo.lista_cartas.get(2)));
		// A drop off the table plays nothing: the hand keeps 3 cards, the turn stays mine and the
		// card returns to within a pixel of its place.
		juego.arrastrar(desde[0], desde[1], 80, 560);
		juego.pasos(20);
		assertEquals(3, (int) juego.en(yo::getCantidadCartas));
		assertEquals(0, ctrl.getTurnoActual());
		assertArrayEquals(desde, juego.en(() -> Juego.centro(yo.lista_cartas.get(2))), 1);

		assertTrue(jugar());
		assertEquals(1, ctrl.getTurnoActual());
		float[] otra = juego.en(() -> Juego.centro(yo.lista_cartas.get(0)));
		// During the CPU's turn (1), a drag onto the table is refused.
		juego.arrastrar(otra[0], otra[1], MESA[0], MESA[1]);
		juego.pasos(2);
		assertEquals(2, (int) juego.en(yo::getCantidadCartas));
		assertEquals(1, ctrl.getTurnoActual());
	}

	@Test
	public void casitaSeRobaConPaloValorOComodinYLaDelComodinSoloConComodin() {
		empezar(1, true);
		Base_Jugador cpu = juego.en(() -> ctrl.getPlayers().get(1));
		int[][] casos = { // casita top, hand card, stolen
				{5, 0, 9, 1, 0}, {5, 0, 5, 2, 1}, {8, 3, 1, 3, 1}, {1, 4, 1, 0, 0}, {1, 4, 2, 4, 1}};
		juego.hacer(ctrl::botonBackPulsado);
		for (int[] caso : casos) {
			// Each case puts a new top on the CPU's casita, and frames pass before the drop.
			juego.hacer(() -> cpu.agregarCartaRobada(carta(caso[0], caso[1])));
			juego.pasos(20);
			int antes = robadas(cpu), mias = robadas(yo);
			boolean robo = juego.en(() -> {
				Carta mia = carta(caso[2], caso[3]);
				mia.setPosition(cpu.getUltimaCartaRobada().getX(), cpu.getUltimaCartaRobada().getY());
				return ctrl.tirarCarta(yo, mia);
			});
			juego.pasos(20);
			assertEquals(caso[4] == 1, robo);
			assertEquals(caso[4] == 1 ? 0 : antes, robadas(cpu));
			assertEquals(caso[4] == 1 ? mias + antes + 1 : mias, robadas(yo));
		}
		verify(ctrl.sonido_cartaInvalida, times(2)).play();
	}

	@Test
	public void cpuPrefiereRobarLaCasitaAntesQueLaMesa() {
		empezar(1, true);
		CPU cpu = juego.en(() -> (CPU) ctrl.getPlayers().get(1));
		juego.hacer(() -> {
			ctrl.botonBackPulsado();
			// My casita is topped by 5,0. The CPU holds only 5,1, which can steal it by value, and
			// the table has only 9,1, which 5,1 captures by suit.
			yo.agregarCartaRobada(carta(5, 0));
			cpu.lista_cartas.clear();
			cpu.lista_cartas.add(carta(5, 1));
			ctrl.getCartasMesa().clear();
			((Mesa) Juego.campo(ctrl, "objeto_mesa")).addCarta(carta(9, 1));
		});
		juego.pasos(20);
		juego.hacer(() -> {
			ctrl.terminarTurno(yo);
			ctrl.unPause();
		});
		// Stealing gives the CPU my 5,0 and its own 5,1, which leaves me none and the 9,1 still on
		// the table.
		juego.esperar(() -> cpu.getCantidadCartasRobadas() == 2, 10);
		assertEquals(0, robadas(yo));
		assertEquals(1, (int) juego.en(() -> ctrl.getCartasMesa().size()));
	}
}
