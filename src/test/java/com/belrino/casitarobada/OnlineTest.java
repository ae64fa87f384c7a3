package com.belrino.casitarobada;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

/**
 * The online search and match, against a server that the test runs on 127.0.0.1:10900 (the
 * tests point Conexion there through the servidor property). It speaks the server's lines and
 * reads what the game sends.
 */
public class OnlineTest {

	static final float[] ATRAS = {1194, 85};

	private final Juego juego = new Juego();
	private ServerSocket servidor;
	private BufferedReader entrada;
	private PrintWriter salida;

	@After
	public void cerrar() throws Exception {
		juego.cerrar();
		if (servidor != null) servidor.close();
	}

	private void enviar(String msj) {
		salida.println(msj);
	}

	private String leer() throws IOException {
		return entrada.readLine();
	}

	private String texto() {
		return Juego.campo(Juego.campo(juego.game.getScreen(), "texto"), "texto");
	}

	/** JUGAR, MULTIJUGADOR; the server asks for the player's data and gives it id 7. */
	private String buscar() throws IOException {
		servidor = new ServerSocket();
		servidor.setReuseAddress(true);
		servidor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 10900));
		servidor.setSoTimeout(10000);
		juego.tocar(MenuTest.X, MenuTest.PRIMERO);
		juego.tocar(MenuTest.X, MenuTest.SEGUNDO);
		assertTrue(juego.pantalla() instanceof Pantalla_BuscarPartida);
		Socket socket = servidor.accept();
		socket.setSoTimeout(10000);
		entrada = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		salida = new PrintWriter(socket.getOutputStream(), true);
		enviar("PEDIR_DATOS");
		String datos = leer();
		enviar("[ID]7");
		enviar("ESPERANDO");
		return datos;
	}

	@Test
	public void buscarPartidaEnviaLosDatosYEmpiezaCuandoEstanListos() throws Exception {
		assertEquals("[DATOS]JUGADOR;12", buscar());
		juego.esperar(() -> texto().equals("Esperando oponente..."), 5);
		enviar("LISTOS");
		assertEquals("[EN_JUEGO]", leer());
		assertTrue(juego.pantalla() instanceof Pantalla_Juego);
		assertTrue(Controlador_Juego.online);
		assertEquals(7, Conexion.id);
	}

	@Test
	public void atrasDejaLaBusquedaYDesconecta() throws Exception {
		buscar();
		juego.tocar(ATRAS[0], ATRAS[1]);
		assertTrue(juego.pantalla() instanceof Pantalla_Menu);
		assertNull(leer());
	}

	@Test
	public void atrasMientrasConectaCierraLaConexionQueLlegaDespues() throws Exception {
		// A server whose accept queue is full: the game's connection waits for a place in it.
		InetSocketAddress direccion = new InetSocketAddress(InetAddress.getLoopbackAddress(), 10900);
		servidor = new ServerSocket();
		servidor.setReuseAddress(true);
		servidor.bind(direccion, 1);
		servidor.setSoTimeout(10000);
		List<Socket> enCola = new ArrayList<Socket>();
		for (int i = 0; i < 3; i++) {
			try {
				Socket otro = new Socket();
				otro.connect(direccion, 200);
				enCola.add(otro);
			} catch (IOException e) {
				// the queue is full
			}
		}
		juego.tocar(MenuTest.X, MenuTest.PRIMERO);
		juego.tocar(MenuTest.X, MenuTest.SEGUNDO);
		juego.tocar(ATRAS[0], ATRAS[1]);
		assertTrue(juego.pantalla() instanceof Pantalla_Menu);

		// Once the queue has room the game's connection arrives, and the game closes it.
		for (Socket otro : enCola) servidor.accept().close();
		Socket socket = servidor.accept();
		socket.setSoTimeout(10000);
		assertEquals(-1, socket.getInputStream().read());
	}

	@Test
	public void conectarDeNuevoNoDejaQueElLectorAnteriorCierreLaConexionNueva() throws Exception {
		servidor = new ServerSocket();
		servidor.setReuseAddress(true);
		servidor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 10900));
		// The accepted sockets are kept, or the collector would close them as a server would.
		List<Socket> aceptados = new ArrayList<Socket>();
		new Thread(() -> {
			try {
				while (true) aceptados.add(servidor.accept());
			} catch (IOException e) {
				// the test closed the server
			}
		}).start();
		// The earlier reader wakes as its socket closes; the race is lost a few times in a hundred.
		for (int i = 0; i < 300; i++) {
			assertTrue(Conexion.connectToServer());
			Thread.sleep(5);
			assertTrue(Conexion.connectToServer());
			Thread.sleep(10);
			assertNotNull("try " + i, Conexion.socket);
		}
	}

	@Test
	public void sinServidorDiceQueNoSePudoConectar() {
		juego.tocar(MenuTest.X, MenuTest.PRIMERO);
		juego.tocar(MenuTest.X, MenuTest.SEGUNDO);
		juego.esperar(() -> texto().equals("No se pudo conectar al servidor."), 10);
	}

	/**
	 * Starts a match that the rival (8) begins. The deck ends with reparto, dealt from the end:
	 * rival, me, rival, me, rival, me, then the four table cards.
	 */
	private Controlador_Juego empezar(String... reparto) throws IOException {
		buscar();
		enviar("LISTOS");
		assertEquals("[EN_JUEGO]", leer());
		Controlador_Juego ctrl = juego.controlador();

		enviar("[ORDEN]8;7;RIVAL;JUGADOR;3;12");
		List<String> mazo = new ArrayList<String>();
		for (int palo = 0; palo < 5; palo++)
			for (int valor = 1; valor <= (palo < 4 ? 12 : 2); valor++) mazo.add(valor + "," + palo);
		for (String carta : reparto) mazo.remove(carta);
		for (String carta : reparto) mazo.add(carta);
		enviar("[MAZO]" + String.join(";", mazo));

		juego.esperar(() -> ctrl.isHabilitado() && ctrl.getCartasMesa().size() == 4 && ctrl.getPlayers().get(1).getCantidadCartas() == 3, 10);
		return ctrl;
	}

	/** Drags my first card in hand onto the centre of the table card at index i. */
	private void tirarSobre(Controlador_Juego ctrl, int i) {
		juego.hacer(() -> {
			Jugador yo = Juego.campo(ctrl, "jugador");
			float[] desde = Juego.centro(yo.lista_cartas.get(0)), hacia = Juego.centro(ctrl.getCartasMesa().get(i));
			Juego.deslizar(desde[0], desde[1], hacia[0], hacia[1]);
		});
	}

	private String valoresMesa(Controlador_Juego ctrl) {
		return juego.en(() -> {
			String valores = "";
			for (Carta c : ctrl.getCartasMesa()) valores += c.getValor() + "," + c.getPalo() + " ";
			return valores.trim();
		});
	}

	@Test
	public void partidaOnlineJuegaLasJugadasDeAmbosYCierraSiElOtroSeVa() throws Exception {
		Controlador_Juego ctrl = empezar("4,2", "3,2", "2,0", "1,0", "10,3", "7,1", "9,3", "6,1", "1,3", "5,1");
		Base_Jugador rival = juego.en(() -> ctrl.getPlayers().get(0));
		assertTrue(rival instanceof JugadorOnline);
		assertEquals("RIVAL", rival.getNombre());
		assertEquals(1, ctrl.getTurnoActual());
		assertEquals(1, juego.en(() -> ctrl.getCartasMesa().get(0).getValor()).intValue());

		// The rival's move is played on this screen.
		enviar("[TIRAR]5,1;TIRAR_CARTA;-1");
		juego.esperar(() -> ctrl.getCartasMesa().size() == 5 && ctrl.getTurnoActual() == 0 && ctrl.isHabilitado(), 10);
		assertEquals(2, (int) juego.en(rival::getCantidadCartas));

		// My 1 of oros onto the 1 of bastos, the first table card, is sent to the rival.
		tirarSobre(ctrl, 0);
		assertEquals("[TIRAR]1,3;ROBAR_MESA;0", leer());

		assertNull("online the result offers exit only", Juego.campo(Juego.campo(ctrl, "dialogo_resultado"), "rect_volverjugar"));

		enviar("[CERRAR]");
		verify(juego.plataforma, timeout(5000)).showDialog("Tu oponente abandono la partida.");
		juego.esperar(() -> juego.game.getScreen() instanceof Pantalla_Menu, 5);
	}

	@Test
	public void lasJugadasDelRivalSeHacenComoLasHizoAunqueLasCartasSeSolapen() throws Exception {
		// Table 1,0 2,0 3,2 4,2; the rival holds 8,2 11,2 7,1 and I hold 1,3 9,3 10,3.
		Controlador_Juego ctrl = empezar("4,2", "3,2", "2,0", "1,0", "10,3", "7,1", "9,3", "11,2", "1,3", "8,2");
		Base_Jugador rival = juego.en(() -> ctrl.getPlayers().get(0));

		// A move with a card the rival does not hold is not played, and the game goes on.
		enviar("[TIRAR]12,0;TIRAR_CARTA;-1");
		juego.pasos(20);
		assertEquals(3, (int) juego.en(rival::getCantidadCartas));

		// The next slot lies over the 4 of the same suit: the card is laid down all the same.
		enviar("[TIRAR]8,2;TIRAR_CARTA;-1");
		juego.esperar(() -> ctrl.getTurnoActual() == 0 && ctrl.isHabilitado(), 10);
		assertEquals("1,0 2,0 3,2 4,2 8,2", valoresMesa(ctrl));

		// My 1 of oros takes nothing; six cards on the table overlap.
		tirarSobre(ctrl, 2);
		assertEquals("[TIRAR]1,3;TIRAR_CARTA;-1", leer());
		juego.esperar(() -> ctrl.getCartasMesa().size() == 6, 10);
		juego.pasos(20);
		assertEquals(0, (int) juego.en(rival::getCantidadCartasRobadas));

		// The 11 of espadas takes the 3 at index 2, not the 4 that lies over it.
		enviar("[TIRAR]11,2;ROBAR_MESA;2");
		juego.esperar(() -> ctrl.getCartasMesa().size() == 5 && rival.getCantidadCartasRobadas() == 2, 10);
		assertEquals("1,0 2,0 4,2 8,2 1,3", valoresMesa(ctrl));
	}
}
