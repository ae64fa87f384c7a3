/*
 * Stand-in for the game's online server, which can't be had here. A plain TCP server on
 * 127.0.0.1:10900, one message a line, as Conexion reads and writes them: it pairs two players,
 * deals them the same shuffled deck, relays their moves and tells one when the other leaves.
 *
 * Start it with: java stubs/Servidor.java
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Servidor {

	/** A two-player match has 46 moves: 50 cards less the 4 laid on the table. */
	private static final int MOVIMIENTOS = 46;

	private static int ultimoId = 0;
	private static Jugador esperando;

	static class Jugador {
		final int id = ++ultimoId;
		final PrintWriter salida;
		String nombre, avatar;
		boolean enJuego;
		Partida partida;

		Jugador(Socket socket) throws IOException {
			salida = new PrintWriter(socket.getOutputStream(), true);
		}

		void enviar(String msj) {
			salida.println(msj);
		}
	}

	static class Partida {
		final Jugador a, b;
		int movimientos;
		boolean cerrada;

		Partida(Jugador a, Jugador b) {
			this.a = a;
			this.b = b;
		}

		Jugador rival(Jugador j) {
			return j == a ? b : a;
		}
	}

	public static void main(String[] args) throws IOException {
		try (ServerSocket servidor = new ServerSocket(10900, 50, InetAddress.getLoopbackAddress())) {
			System.out.println("Servidor escuchando en 127.0.0.1:10900");
			while (true) {
				Socket socket = servidor.accept();
				new Thread(() -> atender(socket)).start();
			}
		}
	}

	private static void atender(Socket socket) {
		Jugador jugador = null;
		try (socket; BufferedReader entrada = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
			synchronized (Servidor.class) {
				jugador = new Jugador(socket);
			}
			jugador.enviar("PEDIR_DATOS");
			String linea;
			while ((linea = entrada.readLine()) != null) recibir(jugador, linea);
		} catch (IOException e) {
			// the player is gone
		}
		if (jugador != null) salir(jugador);
	}

	private static synchronized void recibir(Jugador j, String linea) {
		System.out.println(j.id + ": " + linea);
		if (linea.startsWith("[DATOS]") && j.nombre == null) {
			String[] datos = linea.substring(7).split(";");
			j.nombre = datos[0];
			j.avatar = datos.length > 1 ? datos[1] : "12";
			j.enviar("[ID]" + j.id);
			if (esperando == null) {
				esperando = j;
				j.enviar("ESPERANDO");
			} else {
				Partida p = new Partida(esperando, j);
				esperando.partida = j.partida = p;
				esperando = null;
				p.a.enviar("LISTOS");
				p.b.enviar("LISTOS");
			}
		} else if (linea.equals("[EN_JUEGO]") && j.partida != null) {
			j.enJuego = true;
			if (j.partida.rival(j).enJuego) empezar(j.partida);
		} else if (linea.startsWith("[TIRAR]") && j.partida != null) {
			j.partida.movimientos++;
			j.partida.rival(j).enviar(linea);
		}
	}

	/** Draws who starts and deals both players the same shuffled deck of 50 cards. */
	private static void empezar(Partida p) {
		List<Jugador> orden = Arrays.asList(p.a, p.b);
		Collections.shuffle(orden);
		Jugador primero = orden.get(0), segundo = orden.get(1);
		String ordenMsj = "[ORDEN]" + primero.id + ";" + segundo.id + ";" + primero.nombre + ";" + segundo.nombre + ";" + primero.avatar + ";" + segundo.avatar;

		List<String> mazo = new ArrayList<String>();
		for (int palo = 0; palo < 4; palo++)
			for (int valor = 1; valor <= 12; valor++) mazo.add(valor + "," + palo);
		mazo.add("1,4");
		mazo.add("2,4");
		Collections.shuffle(mazo);
		String mazoMsj = "[MAZO]" + String.join(";", mazo);

		for (Jugador j : orden) {
			j.enviar(ordenMsj);
			j.enviar(mazoMsj);
		}
	}

	/** Leaving before the match's last move closes it for the rival; after it, it is the normal end. */
	private static synchronized void salir(Jugador j) {
		System.out.println(j.id + " se fue");
		if (esperando == j) esperando = null;
		Partida p = j.partida;
		if (p != null && !p.cerrada && p.movimientos < MOVIMIENTOS) {
			p.cerrada = true;
			p.rival(j).enviar("[CERRAR]");
		}
	}
}
