/*
 * Entry point of the libGDX Game. create builds one shared SpriteBatch and the three screens once,
 * then shows the menu. changeScreen switches between them by string key, shows the banner only for
 * "MENU" through the optional platform hooks, and sets Controlador_Juego.online for the two game
 * keys.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class CasitaRobada extends Game
  {
    /**
     * Host-side hooks the game may call; plataform may be null, and changeScreen checks for that.
     */
    public interface I_Plataform
      {
        public int getKeyboardHeight ();
        public void showKeyboard ();
        public void hideKeyboard ();
        public void showDialog (String message);
        public void showBanner ();
        public void hideBanner ();
        public void showOrLoadInterstital ();
        public void calificar ();
        public void compartir ();
      }
    
    public SpriteBatch batch;
    public I_Plataform plataform;
    
    private Pantalla_Menu pantalla_menu;
    private Pantalla_BuscarPartida pantalla_buscar;
    private Pantalla_Juego pantalla_juego;
    
    @Override
    public void create()
      {
        // The back key is delivered to the app instead of getting default system handling.
        Gdx.input.setCatchBackKey(true);
        batch = new SpriteBatch();

        pantalla_menu = new Pantalla_Menu(this);
        pantalla_juego = new Pantalla_Juego(this);
        pantalla_buscar = new Pantalla_BuscarPartida(this);
        
        setScreen(pantalla_menu);
      }

    /**
     * Any key other than the four known ones still hides the banner but keeps the current screen.
     */
    public void changeScreen(String pantalla)
      {
        if(plataform != null)
          {
            if(pantalla.equals("MENU"))
              plataform.showBanner();
            else
              plataform.hideBanner();
          }
        
        // Both game keys share one screen instance, and the static flag is set before setScreen,
        // which calls the screen's show.
        if(pantalla.equals("JUEGO"))
          { Controlador_Juego.online = false; setScreen(pantalla_juego); }
        else if(pantalla.equals("MENU"))
          setScreen(pantalla_menu);
        else if(pantalla.equals("BUSCAR"))
          setScreen(pantalla_buscar);
        else if(pantalla.equals("JUEGO_ONLINE"))
          { Controlador_Juego.online = true; setScreen(pantalla_juego); }
      }
  }
