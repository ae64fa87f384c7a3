package com.belrino.casitarobada.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.belrino.casitarobada.CasitaRobada;
import org.lwjgl.glfw.GLFW;

/**
 * Desktop start on the lwjgl3 backend: a 1280x720 window on the game, with this class as the
 * platform hooks. The keyboard calls use libGDX's on-screen keyboard (nothing to show on a
 * desktop, so its height is 0) and a dialog's message is printed. Ads (banner and interstitial),
 * rating and sharing are stand-ins: there is no ad, store or share service here, so they only
 * print what they would do. A desktop has no back key, so Escape stands for it.
 */
public class DesktopLauncher implements CasitaRobada.I_Plataform {

	public static void main(String[] args) {
		CasitaRobada game = new CasitaRobada();
		game.plataform = new DesktopLauncher();

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("La Casita Robada");
		config.setWindowedMode(1280, 720);
		config.setForegroundFPS(60);
		new Lwjgl3Application(game, config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					@Override
					public int getGdxKeyCode(int lwjglKeyCode) {
						return lwjglKeyCode == GLFW.GLFW_KEY_ESCAPE ? Keys.BACK : super.getGdxKeyCode(lwjglKeyCode);
					}
				};
			}
		};
	}

	@Override
	public int getKeyboardHeight() {
		return 0;
	}

	@Override
	public void showKeyboard() {
		Gdx.input.setOnscreenKeyboardVisible(true);
	}

	@Override
	public void hideKeyboard() {
		Gdx.input.setOnscreenKeyboardVisible(false);
	}

	@Override
	public void showDialog(String message) {
		System.out.println("DIALOGO: " + message);
	}

	@Override
	public void showBanner() {
		System.out.println("PUBLICIDAD: mostrar banner");
	}

	@Override
	public void hideBanner() {
		System.out.println("PUBLICIDAD: ocultar banner");
	}

	@Override
	public void showOrLoadInterstital() {
		System.out.println("PUBLICIDAD: intersticial");
	}

	@Override
	public void calificar() {
		System.out.println("CALIFICAR: abrir la tienda para calificar el juego");
	}

	@Override
	public void compartir() {
		System.out.println("COMPARTIR: compartir el juego");
	}
}
