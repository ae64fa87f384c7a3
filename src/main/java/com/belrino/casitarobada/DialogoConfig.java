/*
 * Shows a centered settings panel over a half-transparent black overlay. The player picks a card
 * back and an avatar with two SelectorImagen instances, sets a chat flag and types a name, all
 * read from Preferencias in the constructor. show() and close() only arm an animation. render(),
 * called each frame while the batch is open, runs update() to grow or shrink scale and overlay
 * alpha and pass the scale to every child. close() saves every choice, and the controller's banner
 * is shown once the shrink ends.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

public class DialogoConfig {
    /**
     * Seconds a show or hide lasts; the speeds are derived from it, e.g. scale changes by 1/0.15 ≈
     * 6.67 per second, about 0.11 per frame at 60 fps, so roughly nine frames.
     */
    private static final float TIEMPO_ESCALA = 0.15f;
    private static final float BLACK_ALPHA = 0.5f;
    private static final float EXTRA_BOTONES = 0.1f;

    /**
     * Extra pixels drawn around the close button while it is pressed; 0 means not pressed.
     */
    private int extraCerrar;

    /**
     * scale is the shared zoom of panel and children, from 0 hidden to 1 full; the two speeds are
     * per-second rates that update() multiplies by delta.
     */
    private float scale = 1.0f, scaleSpeed = 0f, blackSpeed = 0f, rotation;
    /**
     * isVisible gates render and input, isScaling marks a running animation and blocks input, and
     * isHiding picks its direction.
     */
    private boolean isHiding = false, isScaling = false, isVisible = false;

    private Pantalla_Menu controller;
    private Texture dialogo;
    private Texture botonCerrar;

    private int  width, height, x, y;

    private Rectangle rect_cerrar;

    private ShapeRenderer formas;
    private Color color;

    private SelectorImagen selectorDorso;
    private SelectorImagen selectorAvatar;
    private SelectorTexto selectorChat;
    private IntroducirNombre introducirNombre;

    public DialogoConfig(Pantalla_Menu controller){
        this.controller = controller;

        this.dialogo = controller.img_dialogo;
        this.botonCerrar = controller.img_dialogo_cerrar;

        this.width = (int) Utilidades.getPorcentualSize(controller.getScreenWidth(), 75);
        this.height = (int) Utilidades.getPorcentualSize(controller.getScreenHeight(), 90);
        this.x = (controller.getScreenWidth() - width) / 2;
        this.y = (controller.getScreenHeight() - height) / 2;

        // The close button is a square of 15% of the panel height that overhangs the top-right
        // corner: with height 720 it is 108 px and starts 108/1.2 = 90 px inside each edge, so 18
        // px stick out.
        int tamCerrar = this.height * 15 / 100;
        this.rect_cerrar = new Rectangle(x + this.width - tamCerrar/1.2f, y + this.height - tamCerrar/1.2f, tamCerrar, tamCerrar);

        this.formas = new ShapeRenderer();
        this.color = new Color(0, 0, 0, 0);

        Texture[] opciones = new Texture[] { controller.img_dorso_1, controller.img_dorso_2, controller.img_dorso_3 };
        int xDorso = this.x + this.width * 14 / 100;
        int yDorso = this.y + this.height * 20 / 100;
        this.selectorDorso = new SelectorImagen(controller, opciones,
                xDorso, yDorso, (int) (this.width / 2.8f), (int) (this.height / 2.5f),
                null);
        // Every child gets the panel center, the same point render uses as the panel's pivot.
        this.selectorDorso.setOrigin(this.x + this.width / 2, this.y + this.height / 2);
        // Preferences are stored as strings; Integer.parseInt throws NumberFormatException if the
        // saved value is not a number.
        this.selectorDorso.setActive(Integer.parseInt( Preferencias.getPreference("dorso", "0")));

        Texture[] avatares = controller.img_avatares;
        int xAvatar = this.x + this.width * 56 / 100;
        int yAvatar = this.y + this.height* 20 / 100;
        Texture marco = controller.img_marco_perfil;
        this.selectorAvatar = new SelectorImagen(controller, avatares,
                xAvatar, yAvatar, (int) (this.width/2.8f), (int) (this.height/2.5f),
                marco);
        this.selectorAvatar.setOrigin(this.x + this.width / 2, this.y + this.height / 2);
        this.selectorAvatar.setActive(Integer.parseInt( Preferencias.getPreference("avatar", "12")));

        int xChat = this.x + this.width * 50/100;
        int yChat = this.y + this.height * 40/100;
        int wChat = this.width * 40/100;
        int hChat = this.height * 30/100;
        this.selectorChat = new SelectorTexto(controller,"Chat", xChat, yChat, wChat, hChat);
        this.selectorChat.setOrigin(this.x + this.width / 2, this.y + this.height / 2);
        this.selectorChat.setActive(Boolean.parseBoolean(Preferencias.getPreference("chat", "true")));

        int xNombre = this.x + this.width * 13/100;
        int yNombre = this.y + this.height * 65/100;
        int wNombre = this.width * 50/100;
        int hNombre = this.height * 22/100;
        String nombre = Preferencias.getPreference("nombre", "JUGADOR");
        this.introducirNombre = new IntroducirNombre(controller, xNombre, yNombre, wNombre, hNombre, nombre);
        this.introducirNombre.setOrigin(this.x + this.width / 2, this.y + this.height / 2);

    }

    public void dispose(){
        this.formas.dispose();
    }

    public boolean isVisible(){
        return this.isVisible;
    }

    /**
     * Restarts the grow from zero. isVisible is set now because render() skips update() while
     * hidden, so the animation would never start otherwise.
     */
    public void show(){
        this.isHiding = false;
        this.isVisible = true;
        this.isScaling = true;

        this.scale = 0.0f;
        this.color.a = 0.0f;

        this.scaleSpeed = 1/TIEMPO_ESCALA;
        this.blackSpeed = BLACK_ALPHA/TIEMPO_ESCALA;
    }

    /**
     * Saves the settings immediately, before the shrink runs; isVisible stays true until update()
     * reaches scale 0.
     */
    public void close(){
        this.isHiding = true;
        this.isScaling = true;

        this.scale = 1.0f;
        this.color.a = BLACK_ALPHA;

        this.scaleSpeed = 1/TIEMPO_ESCALA;
        this.blackSpeed = BLACK_ALPHA/TIEMPO_ESCALA;

        guardarTodo();
    }

    /**
     * Writes the four settings under the keys the constructor reads; an empty name is stored as
     * "JUGADOR", the constructor's default.
     */
    private void guardarTodo(){

        String nombre = (introducirNombre.getNombre().equals("")) ? "JUGADOR" : introducirNombre.getNombre();

        // Guarda el nombre en preferencias
        Preferencias.putPreference("nombre", nombre);

        // Guarda el avatar en preferencias
        Preferencias.putPreference("avatar", String.valueOf(selectorAvatar.getSelection()));

        // Guarda el dorso en preferencias
        Preferencias.putPreference("dorso", String.valueOf(selectorDorso.getSelection()));

        // Guarda el chat en preferencias
        Preferencias.putPreference("chat", String.valueOf(selectorChat.getSelection()));

    }

    /**
     * Not gated by isVisible or isScaling. Only keys in NUM_0..NUM_9 and A..Z add text, using the
     * libGDX key name, e.g. Keys.A gives "A"; DEL removes the last character, ENTER asks the
     * platform to hide the on-screen keyboard, other keys are ignored.
     */
    public void keyUp(int keyCode){
        String sKeyCode = Input.Keys.toString(keyCode);

        // Si la tecla es alfanumerica la añado al nombre
        if (keyCode >= Input.Keys.NUM_0 && keyCode <= Input.Keys.NUM_9 || keyCode >= Input.Keys.A && keyCode <= Input.Keys.Z) {
            introducirNombre.keyPressed(sKeyCode);
        } else {
            // borrar y enter
            switch (keyCode) {
                case Input.Keys.DEL:
                    introducirNombre.deleteLast();
                    break;
                case Input.Keys.ENTER:
                    controller.game.plataform.hideKeyboard();
                    break;
            }
        }

    }

    public boolean touchDown(float screenX, float screenY){
        if (!isScaling && isVisible){

            // Boton cerrar
            if (rect_cerrar.contains(screenX, screenY)){
                // Computed only while zero, so repeated events keep it: a 108 px button gives 10
                // px, drawn as 5 px on each side.
                if (extraCerrar==0)
                    extraCerrar = (int) (rect_cerrar.height * EXTRA_BOTONES);
            } else  extraCerrar = 0;

            // Selectores
            selectorAvatar.touchDown(screenX, screenY);
            selectorDorso.touchDown(screenX, screenY);

        }
        return false;
    }

    public boolean touchMove(float screenX, float screenY){
        if (!isScaling && isVisible){

            // Boton cerrar
            if (rect_cerrar.contains(screenX, screenY)){
                if (extraCerrar==0)
                    extraCerrar = (int) (rect_cerrar.height * EXTRA_BOTONES);
            } else extraCerrar = 0;

            // Selectores
            selectorAvatar.touchMove(screenX, screenY);
            selectorDorso.touchMove(screenX, screenY);
        }
        return false;

    }

    /**
     * Returns true only when the release lands on the close button and starts close(); otherwise
     * the release goes to the selectors and the name field. The highlight is cleared in both
     * cases.
     */
    public boolean touchUp(float screenX, float screenY){
        boolean resultado = false;

        if (!isScaling && isVisible){
            // Deshabilita el efecto visual del boton
            extraCerrar = 0;

            // Verifica si hay que cerrar el dialogo
            if (rect_cerrar.contains(screenX, screenY)) {
                // Cierra el dialogo
                close();
                resultado = true;

            } else {
                // Selectores
                selectorAvatar.touchUp(screenX, screenY);
                selectorDorso.touchUp(screenX, screenY);

                // Nombre
                introducirNombre.touchUp(screenX, screenY);
            }

        }

        return resultado;
    }

    /**
     * Overlay alpha is clamped to 0..BLACK_ALPHA and scale is snapped to 0 or 1 at the end, where
     * isScaling is cleared so input resumes. The else branches handle a call that starts at the
     * end value.
     */
    private void update(float delta){
        if (isScaling){
            // Oculta la ventana
            if (isHiding){
                if (scale > 0f){
                    // Color
                    color.a = Math.max(0f, color.a - blackSpeed * delta);
                    // Tamaño
                    scale -= scaleSpeed * delta;

                    // Fin del ocultamiento
                    if (scale <= 0.0f){
                        // Asigna valores finales
                        scale = 0f;
                        // Once hidden, render() stops calling update(); the banner is shown only
                        // on this path, not in the else branch below.
                        isVisible = false;
                        isScaling = false;
                        // Muestra la publicidad
                        controller.showBanner();
                    }

                } else {
                    // Asigna valores finales
                    color.a = 0f;
                    scale = 0f;
                    isVisible = false;
                    isScaling = false;
                }

            // Muestra la ventana
            } else {
                if (scale < 1.0f){
                    // Color
                    color.a = Math.min(BLACK_ALPHA, color.a + blackSpeed * delta);
                    // Tamaño
                    scale += scaleSpeed * delta;

                    // Fin del mostratro
                    if (scale >= 1.0f){
                        // Asigna valores finales
                        scale = 1.0f;
                        // Control de acceso
                        isVisible = true;
                        isScaling = false;
                    }
                } else {
                    // Asigna valores finales
                    color.a = BLACK_ALPHA;
                    scale = 1.0f;
                    isVisible = true;
                    isScaling = false;
                }
            }

            // Escalado de todos los objetos del dialogo
            this.selectorAvatar.setScale(this.scale);
            this.selectorDorso.setScale(this.scale);
            this.selectorChat.setScale(this.scale);
            this.introducirNombre.setScale(this.scale);
        }
    }

    /**
     * Must run between batch.begin() and batch.end(): it ends the batch to draw the overlay with
     * the ShapeRenderer, then begins it again so the caller's later drawing still works.
     */
    public  void render(Batch batch, float deltaTime){
        if (isVisible){

            // Actualiza y escala los cartelitos
            update(deltaTime);

            // Prepara el batch y el formasRenderer para dibujar los elementos sin trama
            batch.end();


            // Prepara el batch y el formasRenderer para dibujar el dialogo
            Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
            // Blending lets the overlay's alpha darken what is already drawn instead of painting
            // opaque black.
            formas.begin(ShapeRenderer.ShapeType.Filled);
            formas.setColor(color);
            formas.rect(0f, 0f, controller.getScreenWidth(), controller.getScreenHeight());
            formas.end();
            // The panel is drawn with its center as origin, so scale shrinks it toward the middle.
            // The close button's origin is that same center measured from the button's corner,
            // width/2-(rect.x-x), so it stays on the corner while scaling; its pressed size is
            // offset by half so it grows evenly.
            batch.begin();

            // Dibuja el dialogo
            batch.draw(dialogo, x, y, width/2, height/2, width, height, scale, scale, rotation, 0, 0, dialogo.getWidth(), dialogo.getHeight(), false, false);
            // Boton cerra
            batch.draw(botonCerrar, rect_cerrar.x-extraCerrar/2, rect_cerrar.y-extraCerrar/2, width/2-(rect_cerrar.x-x), height/2-(rect_cerrar.y-y),
                    rect_cerrar.width + extraCerrar, rect_cerrar.height + extraCerrar, scale, scale, rotation, 0, 0,
                    botonCerrar.getWidth(), botonCerrar.getHeight(), false, false);


            // Dibuja los selectores y demás objetos del dialogo
            selectorDorso.render(batch, deltaTime);
            selectorAvatar.render(batch, deltaTime);

            // Textos
            introducirNombre.render(batch, deltaTime);
        }
    }
}
