/*
 * A single card holds face and back textures, a valor and a palo, and draws and animates itself.
 * Position, scale and rotation targets use -1 to mean none. The setObjetive overloads compute
 * per-axis speeds so that each change takes CONFIG.CARTA_TIEMPO_LLEGADA of delta. Each render
 * first calls update, which waits out any delay, steps every pending target and snaps it once it
 * is reached or passed. When a move started by setObjetive has cleared all of its targets, a
 * one-shot listener is called with the card.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

public class Carta
  {
    /**
     * Set by setObjetive and cleared in update once every target is done; it gates the listener
     * call so that it fires once per move.
     */
    private boolean inMoving = false;
    
    /**
     * -1 marks no target, so a real target coordinate of exactly -1 cannot be told apart from
     * none.
     */
    private int objetivoX = -1, objetivoY = -1;
    /**
     * objetivoScale and objetivoRotation also use -1f as the no-target sentinel; the speeds are in
     * units per unit of delta.
     */
    private float rotation = 0f, scale = 1f, objetivoScale = -1f, scaleSpeed = 0f, objetivoRotation = -1f, rotateSpeed = 0f;
    /**
     * While positive, update only counts it down, and no target advances.
     */
    private float delay = 0f;
    
    private float x, y, x_speed, y_speed;
    private int width, height;//el alto y el ancho siempre se refieren al ancho y alto de la textura, el ancho y alto actual de la carta se deriva del width * scale y del height * scale
    
    /**
     * actual is the texture drawn and returned by getImage; it is either textura or texturaOculto.
     */
    private Texture textura, texturaOculto, actual;
    
    private int valor, palo;

    /**
     * One-shot listener, cleared just before it is called.
     */
    private I_Card controller;
    
    public Carta(Texture imagen, Texture imagenOculto, int valor, int palo)
      {
        // A new card starts face down.
        this.actual = imagenOculto;
        this.textura = imagen;
        this.texturaOculto = imagenOculto;
        this.valor = valor;
        this.palo = palo;
      }

    public void mostrar()
      {
        actual = textura;
      }
    
    public void ocultar()
      {
        actual = texturaOculto;
      }
    
    public void setPosition (float x, float y)
      {
        this.x = x;
        this.y = y;
      }
    
    public boolean isMoving ()
      {
        // Looks only at the position targets; a pending scale or rotation alone reports false.
        return objetivoX != -1 || objetivoY != -1;
      }
    
    public void cancelObjetive ()
      {
        // Drops every target without calling the listener; the stored listener is left as it is.
        objetivoY = -1; objetivoX = -1;
        objetivoScale = -1f;
        objetivoRotation = -1f;
        inMoving = false;
      }
    
    public Texture getImage()
      {
        return actual;
      }
    
    public void setObjetive (int objx, int objy)
      {
        // Does nothing when already at the target. The speed is distance over the travel time:
        // with a travel time of 0.5, going from x=100 to 400 gives x_speed 600.
        if(x != objx || y != objy)
          {
            objetivoX = objx; objetivoY = objy;
            x_speed = (objetivoX - x) / CONFIG.CARTA_TIEMPO_LLEGADA;
            y_speed = (objetivoY - y) / CONFIG.CARTA_TIEMPO_LLEGADA;
            inMoving = true;
          }
      }
    
    public void setObjetive (int objx, int objy, I_Card listener)
      {
        // If the card is already at objx, objy, the listener is not stored and so never fires.
        if(x != objx || y != objy)
          {
            objetivoX = objx; objetivoY = objy;
            x_speed = (objetivoX - x) / CONFIG.CARTA_TIEMPO_LLEGADA;
            y_speed = (objetivoY - y) / CONFIG.CARTA_TIEMPO_LLEGADA;
            this.controller = listener;
            inMoving = true;
          }
      }
    
    public void setObjetive (int objx, int objy, float rotation, float scale)
      {
        // Unlike the listener overloads, this one also starts when only rotation or scale differ;
        // the scale target is always set, the rotation target only when it changes.
        if(x != objx || y != objy || this.rotation != rotation || this.scale != scale)
          {
            objetivoX = objx; objetivoY = objy;
            x_speed = (objetivoX - x) / CONFIG.CARTA_TIEMPO_LLEGADA;
            y_speed = (objetivoY - y) / CONFIG.CARTA_TIEMPO_LLEGADA;
            inMoving = true;
            objetivoScale = scale;
            scaleSpeed = (objetivoScale - this.scale) / CONFIG.CARTA_TIEMPO_LLEGADA;
            
            if(this.rotation != rotation)
              {
                objetivoRotation = rotation;
                rotateSpeed = (objetivoRotation - this.rotation) / CONFIG.CARTA_TIEMPO_LLEGADA;
              }
          }
      }
    
    public void setObjetive (int objx, int objy, I_Card listener, float rotation, float scale)
      {
        // Starts only when the position differs; with the same x and y, the rotation, scale and
        // listener are all ignored.
        if(x != objx || y != objy)
          {
            objetivoX = objx; objetivoY = objy;
            x_speed = (objetivoX - x) / CONFIG.CARTA_TIEMPO_LLEGADA;
            y_speed = (objetivoY - y) / CONFIG.CARTA_TIEMPO_LLEGADA;
            this.controller = listener;
            inMoving = true;
            objetivoScale = scale;
            scaleSpeed = (objetivoScale - this.scale) / CONFIG.CARTA_TIEMPO_LLEGADA;
            
            if(this.rotation != rotation)
              {
                objetivoRotation = rotation;
                rotateSpeed = (objetivoRotation - this.rotation) / CONFIG.CARTA_TIEMPO_LLEGADA;
              }
          }
      }
    
    public void setDelay (float delay)
      {
        this.delay = delay;
      }
    
    public void setRotationObjetive (float rotation)
      {
        // Does not set inMoving, so a rotation alone never triggers the listener.
        if(this.rotation != rotation)
          {
            objetivoRotation = rotation;
            rotateSpeed = (objetivoRotation - this.rotation) / CONFIG.CARTA_TIEMPO_LLEGADA;
          }
      }
    
    public float getX()
      {
        return x;
      }
    
    public float getY()
      {
        return y;
      }
    
    public void setSize (int width, int height)
      {
        this.width = width;
        this.height = height;
      }
    
    public int getWidth()
      {
        // Scaled and truncated: a width of 100 at scale 0.75 gives 75.
        return (int)(width * scale);
      }
    
    public int getHeight()
      {
        return (int)(height * scale);
      }
    
    public int getValor ()
      {
        return valor;
      }
    
    public int getPalo()
      {
        return palo;
      }
    
    public void setScale (float scale)
      {
        this.scale = scale;
      }
    
    public float getScale()
      {
        return this.scale;
      }
    
    public float getRotate ()
      {
        return rotation;
      }
    
    public Rectangle getRect()
      {
        // A new Rectangle each call, axis-aligned from x, y, with rotation ignored.
        return new Rectangle(x, y, width * scale, height * scale);
      }
    
    public boolean isTouched (float x, float y)
      {
        // Edges are inclusive, and rotation is not taken into account.
        return this.x <= x && (this.x + (width * scale)) >= x 
               && this.y <= y && (this.y + (height * scale)) >= y;
      }
    
    /**
     * Each axis moves toward its target by speed*delta and snaps once it reaches or passes it. For
     * example, x=390, target 400, speed 600 and delta 0.05 reach 420, so x is set to 400 and the
     * target is cleared. An axis already at its target has speed 0 and takes the else branch,
     * which snaps it on the first call.
     */
    private void update (float delta)
      {
        if(this.delay > 0f)
          this.delay -= delta;
        else
          {
            if(objetivoX != -1)//tengo un objetivo
              {
                if(objetivoX > x)
                  {
                    x += x_speed * delta;
                    if(objetivoX <= x)
                      {
                        x = objetivoX;
                        objetivoX = -1;
                      }
                  }
                else
                  {
                    x += x_speed * delta;
                    if(objetivoX >= x)
                      {
                        x = objetivoX;
                        objetivoX = -1;
                      }
                  }
              }

            if(objetivoY != -1)//tengo un objetivo
              {
                if(objetivoY > y)
                  {
                    y += y_speed * delta;
                    if(objetivoY <= y)
                      {
                        y = objetivoY;
                        objetivoY = -1;
                      }
                  }
                else
                  {
                    y += y_speed * delta;
                    if(objetivoY >= y)
                      {
                        y = objetivoY;
                        objetivoY = -1;
                      }
                  }
              }

            if(objetivoScale != -1f)
              {
                if(objetivoScale > scale)
                  {
                    scale += scaleSpeed * delta;
                    if(objetivoScale <= scale)
                      {
                        scale = objetivoScale;
                        objetivoScale = -1f;
                      }
                  }
                else
                  {
                    scale += scaleSpeed * delta;
                    if(objetivoScale >= scale)
                      {
                        scale = objetivoScale;
                        objetivoScale = -1f;
                      }
                  }
              }

            if(objetivoRotation != -1f)
              {
                if(objetivoRotation > rotation)
                  {
                    rotation += rotateSpeed * delta;
                    if(objetivoRotation <= rotation)
                      {
                        rotation = objetivoRotation;
                        objetivoRotation = -1f;
                      }
                  }
                else
                  {
                    rotation += rotateSpeed * delta;
                    if(objetivoRotation >= rotation)
                      {
                        rotation = objetivoRotation;
                        objetivoRotation = -1f;
                      }
                  }
              }
            
            // The listener is cleared before it is called, so a callback can register a new
            // listener through setObjetive without having it wiped afterwards.
            if(inMoving && objetivoX == -1 && objetivoY == -1 && objetivoScale == -1f && objetivoRotation == -1f)
              {
                inMoving = false;
                if(controller != null)
                  { I_Card temp = controller; controller = null; temp.onObjetiveFinished(this); }
              }
          }
      }
    
    public void render (Batch batch, float delta)
      {
        // Update runs first, so each frame draws the state after advancing by delta.
        update(delta);
        // The origin is half the unscaled size (integer division), so scaling and rotating pivot
        // on the card centre; x, y is the bottom-left of the unscaled rectangle, and the whole
        // texture is drawn.
        batch.draw(actual, x, y, width / 2, height / 2, width, height, scale, scale, rotation, 0, 0, actual.getWidth(), actual.getHeight(), false, false);
      }
    
    public void render (Batch batch, float delta, float difX, float difY)
      {
        update(delta);
        // The offset shifts only the drawing; the stored x, y, getRect and isTouched are
        // unchanged.
        batch.draw(actual, x + difX, y + difY, width / 2, height / 2, width, height, scale, scale, rotation, 0, 0, actual.getWidth(), actual.getHeight(), false, false);
      }
  }
