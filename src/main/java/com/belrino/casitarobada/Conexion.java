/*
 * Static TCP client. connectToServer drops any previous socket, opens a new one with a 3000 ms
 * connect timeout, and calls crearBuffers, which starts a background thread that reads lines. Each
 * line, along with a closing notice, goes into a synchronized FIFO list that the game polls
 * through getMessage. sendMessage writes newline-terminated text to the current output stream.
 * connectToServer must succeed before getMessage or sendMessage are used, because list_msj and
 * output stay null until then.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class Conexion
  {
    /**
     * Read from the "servidor" system property, falling back to a fixed default.
     */
    private static final String host = System.getProperty("servidor", "servidor.example");
    private static final int port = 10900;
    
    public static int id = -1;
    
    /**
     * volatile so that the reader thread sees the replacement or nulling done by other threads.
     */
    public static volatile Socket socket;
    private static OutputStream output;
    private static BufferedReader input;
    
    private static List<String> list_msj;
    
    /**
     * Cleared by disconnect and set by each reader thread when it starts; the read loop checks it.
     */
    private static boolean reading = false;
    
    /**
     * Returns false if disconnect fails or any step throws. A new list_msj on each connection
     * drops unread messages.
     */
    public static boolean connectToServer()
      {
        boolean resultado = false;
        
        try
          {
            if(disconnect())
              {
                list_msj = new ArrayList<String>();
                
                SocketHints hint = new SocketHints();
                // SocketHints.connectTimeout is in milliseconds.
                hint.connectTimeout = 3000;
                
                socket = Gdx.net.newClientSocket(Net.Protocol.TCP, host, port, hint);
                
                if(!crearBuffers())
                  throw new Exception();
                
                resultado = true;
              }
          }
        catch(Exception e)
          {
            disconnect();
          }
        
        return resultado;
      }
    
    public static boolean disconnect ()
      {
        // Clears reading before disposing the socket, so a reader blocked in readLine treats its
        // exception as a client close. It returns true even when there was no socket.
        boolean resultado = false;
        
        try
          {
            reading = false;

            if(socket != null)
              { socket.dispose(); socket = null; }
              
            resultado = true;
          }
        catch(Exception e) {}
        
        return resultado;
      }
    
    public static boolean crearBuffers ()
      {
        // Needs socket to be non-null; otherwise the catch returns false and no thread starts.
        boolean resultado = false;
        
        try
          {
            output = socket.getOutputStream();
            input = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            // The thread keeps its own socket and reader, so a thread left from an earlier
            // connection neither reads from nor closes a newer one.
            final Socket propio = socket;
            final BufferedReader lector = input;
            new Thread()
              {
                @Override
                public void run ()
                  {
                    reading = true;
                    // Stops once disconnect has cleared reading or a newer socket has replaced
                    // this one.
                    while(reading && socket == propio)
                      {
                        try
                          {
                            // Blocks until a line arrives; null means end of stream, meaning the
                            // server closed the connection.
                            String msj = lector.readLine();
                            
                            if(msj != null)
                              addToList(msj);
                            else
                              { addToList("CONEXION CERRADA POR SERVIDOR."); disconnect(); break; }
                          }
                        catch(Exception e)
                          {
                            // After an exception, reading still true on this thread's socket
                            // means the client did not close the connection.
                            if(reading && socket == propio)
                              { addToList("CONEXION CERRADA POR SERVIDOR."); disconnect(); }
                            else
                              { addToList("CONEXION CERRADA POR CLIENTE."); }
                            break;
                          }
                      }
                  }
              }.start();
            resultado = true;
          }
        catch(Exception e) {}
        
        return resultado;
      }
    
    private static void addToList(String msj)
      {
        // Logs every incoming message and closing notice to standard output.
        System.out.println("MSJ: " + msj);
        // Locked because the reader thread adds entries while the game thread removes them.
        synchronized (list_msj)
          {
            list_msj.add(msj);
          }
      }
    
    public static String getMessage()
      {
        synchronized (list_msj)
          {
            String msj = null;
            // Returns and removes the oldest message, or null when none is waiting.
            if(list_msj.size() > 0)
              {
                msj = list_msj.get(0);
                list_msj.remove(0);
              }
            return msj;
          }
      }
    
    public static boolean sendMessage(String msj)
      {
        boolean resultado = false;
        
        try
          {
            System.out.println("SEND - " + msj);
            // The newline ends the line for the receiver; getBytes uses the platform default
            // charset.
            msj += "\n";
            output.write(msj.getBytes());
            
            // Any exception, including a null output before the first connect, leaves the result
            // false.
            resultado = true;
          }
        catch(Exception e) {}
        
        return resultado;
      }
  }
