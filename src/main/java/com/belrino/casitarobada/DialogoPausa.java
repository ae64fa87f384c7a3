/*
 * Shows a centered pause panel over a half-transparent black overlay, with a close button, a sound
 * toggle, an exit button and the title "PAUSA", using textures and a font fetched from the
 * controller. show() and close() arm a grow or shrink. render(), called each frame inside an open
 * batch, runs update() to move scale and overlay alpha. Touches highlight buttons on down and move
 * and act on release, only while fully shown and not animating, and each action is handed to the
 * controller.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

public class DialogoPausa {
    private static final float TIEMPO_ESCALA = 0.15f;
    private static final float BLACK_ALPHA = 0.5f;
    private static final float EXTRA_BOTONES = 0.1f;

    /**
     * Pressed-state enlargements in pixels for the three buttons; 0 means not pressed.
     */
    private int extraCerrar, extraSonido, extraSalir;

    private float scale = 1.0f, scaleSpeed = 0f, blackSpeed = 0f, rotation;
    /**
     * sonido mirrors the controller's sound setting and selects which sound texture is drawn.
     */
    private boolean isHiding = false, isScaling = false, isVisible = false, sonido = true;

    private I_Game_Controller controller;
    private Texture dialogo;
    private Texture botonCerrar, botonSonidoAct, botonSonidoDes, botonSalir;

    private int width, height, x, y, yBotones, xSonido, xSalir, tamBotones;

    private Rectangle rect_cerrar;

    private ShapeRenderer formas;
    private Color color;

    private Texto titulo;

    public DialogoPausa(I_Game_Controller controller){
        this.controller = controller;

        this.dialogo = controller.getTexture("DIALOGO_PAUSA");
        this.botonCerrar = controller.getTexture("BOTON_CERRAR");
        this.botonSonidoAct = controller.getTexture("BOTON_SONIDO_ACT");
        this.botonSonidoDes = controller.getTexture("BOTON_SONIDO_DES");
        this.botonSalir = controller.getTexture("BOTON_SALIR");

        this.sonido = controller.getConfigSonido();

        this.width = (int) Utilidades.getPorcentualSize(controller.getScreenWidth(), 50);
        this.height = (int) Utilidades.getPorcentualSize(controller.getScreenHeight(), 60);
        this.x = (controller.getScreenWidth() - width) / 2;
        this.y = (controller.getScreenHeight() - height) / 2;

        // Both buttons are squares of 28% of the panel height in one row at 26% of the height; the
        // sound button starts 23% of the width from the left and the exit button ends 23% from the
        // right. With width 500 and height 480: xSonido = x+115, tamBotones = 134, xSalir =
        // x+500-115-134 = x+251, yBotones = y+124.
        this.xSonido = x + this.width * 23/100;
        this.yBotones = y + this.height * 26/100;
        this.tamBotones = this.height * 28/100;
        this.xSalir = x + this.width - this.width * 23/100 - tamBotones;

        // The close button is 25% of the panel height and overhangs the top-right corner: with
        // height 480 it is 120 px and starts 100 px inside each edge, so 20 px stick out.
        int tamCerrar = this.height * 25 / 100;
        this.rect_cerrar = new Rectangle(x + this.width - tamCerrar/1.2f, y + this.height - tamCerrar/1.2f, tamCerrar, tamCerrar);

        this.formas = new ShapeRenderer();
        this.color = new Color(0, 0, 0, 0);

        this.titulo = new Texto(controller.getDefaultFont(), "PAUSA");
        this.titulo.setPosition(x + this.width*0.52f, y + this.height * 76/100);
        this.titulo.setSize(this.width * 80/100, (int) (this.height * 0.2f));
        // The title gets the panel center, the pivot render uses for the panel, and receives the
        // same scale in update().
        this.titulo.setOrigin(x + this.width / 2, y + this.height / 2);
    }

    /**
     * Current sound state, including toggles made in this dialog.
     */
    public boolean getSonido(){
        return this.sonido;
    }

    public void dispose(){
        this.formas.dispose();
    }

    public boolean isVisible(){
        return this.isVisible;
    }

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
     * Only starts the shrink; it calls nothing on the controller.
     */
    public void close(){
        this.isHiding = true;
        this.isScaling = true;

        this.scale = 1.0f;
        this.color.a = BLACK_ALPHA;

        this.scaleSpeed = 1/TIEMPO_ESCALA;
        this.blackSpeed = BLACK_ALPHA/TIEMPO_ESCALA;
    }

    /**
     * Highlights the button under the finger; the sound and exit checks run only when the touch is
     * inside the button row. Always returns false.
     */
    public boolean touchDown(float screenX, float screenY){
        if (!isScaling && isVisible){

            // Boton cerrar
            if (rect_cerrar.contains(screenX, screenY)){
                if (extraCerrar==0)
                    extraCerrar = (int) (rect_cerrar.height * EXTRA_BOTONES);
            } else  extraCerrar = 0;

            // Botones sonido y salir
            if (screenY >= yBotones && screenY <= yBotones + tamBotones){
                if (screenX >= xSonido && screenX <= xSonido + tamBotones){
                    // Each enlargement is 10% of the button size, set once while held: 134 px
                    // gives 13 px, drawn 6 px on each side after integer halving.
                    if (extraSonido == 0)
                        extraSonido = (int) (tamBotones * EXTRA_BOTONES);
                } else extraSonido = 0;
                if (screenX >= xSalir && screenX <= xSalir + tamBotones){
                    if (extraSalir == 0)
                        extraSalir = (int) (tamBotones * EXTRA_BOTONES);
                } else extraSalir = 0;
            }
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

            // Botones sonido y salir
            if (screenY >= yBotones && screenY <= yBotones + tamBotones){
                if (screenX >= xSonido && screenX <= xSonido + tamBotones){
                    if (extraSonido == 0)
                        extraSonido = (int) (tamBotones * EXTRA_BOTONES);
                } else extraSonido = 0;
                if (screenX >= xSalir && screenX <= xSalir + tamBotones){
                    if (extraSalir == 0)
                        extraSalir = (int) (tamBotones * EXTRA_BOTONES);
                } else extraSalir = 0;
            }
        }
        return false;
    }

    /**
     * Clears every highlight, then the close button calls controller.unPause(), the sound button
     * flips sonido and reports it through setConfigSonido, and the exit button calls
     * botonSalirPulsado. Returns true when one of them was hit; the close button is checked first,
     * and no hide animation is started here.
     */
    public boolean touchUp(float screenX, float screenY){
        boolean resultado = false;

        if (!isScaling && isVisible){
            // Deshabilita el efecto visual del boton
            extraCerrar = 0;
            extraSonido = 0;
            extraSalir = 0;

            // Verifica si hay que cerrar el dialogo
            if (rect_cerrar.contains(screenX, screenY)) {
                // Quita la pausa
                controller.unPause();
                resultado = true;

            } else {
                // Botones sonido y salir
                if (screenY >= yBotones && screenY <= yBotones + tamBotones){
                    if (screenX >= xSonido && screenX <= xSonido + tamBotones){
                        // Cambia el valor del sonido
                        this.sonido = !this.sonido;
                        // Se lo hace saber al controlador
                        controller.setConfigSonido(this.sonido);
                        resultado = true;

                    } else if (screenX >= xSalir && screenX <= xSalir + tamBotones){
                        // Notifica que se ha pulsado el boton salir
                        controller.botonSalirPulsado();
                        resultado = true;

                    }
                }
            }

        }

        return resultado;
    }

    /**
     * Scale moves about 6.67 per second and alpha 3.33, so each direction takes 0.15 s; at the end
     * values are snapped and isScaling cleared so input resumes. Only the title is rescaled here,
     * since the buttons take scale directly in render.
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
                        // Once hidden, render() stops calling update().
                        isVisible = false;
                        isScaling = false;
                    }

                } else {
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

            titulo.setScale(scale);
        }
    }

    /**
     * Must run inside an open batch: it ends the batch to draw the overlay with the ShapeRenderer,
     * then begins it again before drawing the textures.
     */
    public  void render(Batch batch, float deltaTime){
        if (isVisible){

            // Actualiza y escala los cartelitos
            update(deltaTime);

            // Prepara el batch y el formasRenderer para dibujar los elementos sin trama
            batch.end();


            // Prepara el batch y el formasRenderer para dibujar el dialogo
            Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
            formas.begin(ShapeRenderer.ShapeType.Filled);
            formas.setColor(color);
            formas.rect(0f, 0f, controller.getScreenWidth(), controller.getScreenHeight());
            formas.end();
            // Each button is drawn with its origin at the panel center measured from its own
            // corner, e.g. width/2-(xSonido-x), so every piece scales around one point and keeps
            // its layout; the pressed size is added and half of it taken off the position so a
            // button grows evenly.
            batch.begin();

            // Dibuja el dialogo
            batch.draw(dialogo, x, y, width/2, height/2, width, height, scale, scale, rotation, 0, 0, dialogo.getWidth(), dialogo.getHeight(), false, false);
            // Boton cerrar
            batch.draw(botonCerrar, rect_cerrar.x-extraCerrar/2, rect_cerrar.y-extraCerrar/2, width/2-(rect_cerrar.x-x), height/2-(rect_cerrar.y-y),
                    rect_cerrar.width + extraCerrar, rect_cerrar.height + extraCerrar, scale, scale, rotation, 0, 0,
                    botonCerrar.getWidth(), botonCerrar.getHeight(), false, false);

            // Botones sonido y salir
            batch.draw((this.sonido) ? botonSonidoAct : botonSonidoDes, xSonido-extraSonido/2, yBotones-extraSonido/2, width/2-(xSonido-x), height/2-(yBotones-y),
                    tamBotones+extraSonido, tamBotones+extraSonido, scale, scale, rotation, 0, 0,
                    botonSonidoAct.getWidth(), botonSonidoAct.getHeight(), false, false);
            batch.draw(botonSalir, xSalir-extraSalir/2, yBotones-extraSalir/2, width/2-(xSalir-x), height/2-(yBotones-y),
                    tamBotones+extraSalir, tamBotones+extraSalir, scale, scale, rotation, 0, 0,
                    botonSalir.getWidth(), botonSalir.getHeight(), false, false);

            // Titulo
            if (scale < 0.3f) return;
            // Reached only at scale 0.3 or more, so the title is absent for the first 0.3 × 0.15 =
            // 0.045 s of showing and the last 0.045 s of hiding; the early return still leaves the
            // batch begun.
            this.titulo.render(batch);

        }
    }

}
