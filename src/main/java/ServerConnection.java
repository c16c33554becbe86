import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class ServerConnection {
   private MenuMidlet midlet;
   public DataInputStream input = null;
   public DataOutputStream output = null;
   public StreamConnection connection;
   public ByteArrayOutputStream buffer;
   public boolean keepReading = true;
   public boolean disconnected = false;
   public int errorCode = 0;

   public ServerConnection(MenuMidlet mid) {
      this.midlet = mid;
      this.disconnected = false;
      // Send and receive reuse this 10 KB buffer, which is why both methods reset it first.
      this.buffer = new ByteArrayOutputStream(10240);

      try {
         String url = this.midlet.getAppProperty("Mafia-Socket");
         this.connection = (StreamConnection)Connector.open(url != null ? url : "socket://203.0.113.10:48903", 3);
         this.input = this.connection.openDataInputStream();
         this.output = this.connection.openDataOutputStream();
         this.disconnected = false;
      } catch (ConnectionNotFoundException e) {
         // errorCode records why opening failed: 1 no connection found, 2 I/O error, 3 anything
         // else.
         this.disconnected = true;
         this.errorCode = 1;
      } catch (IOException e) {
         this.disconnected = true;
         this.errorCode = 2;
      } catch (Exception e) {
         this.disconnected = true;
         this.errorCode = 3;
      }

   }

   public void close() {
      try {
         // A stream that fails to close still lets the other stream and the socket close.
         try {
            if (this.input != null) {
               this.input.close();
            }
         } finally {
            try {
               if (this.output != null) {
                  this.output.close();
               }
            } finally {
               if (this.connection != null) {
                  this.connection.close();
               }
            }
         }

         this.buffer.close();
      } catch (IOException e) {
         // References are dropped only when a close throws; streams already closed stay referenced
         // otherwise.
         this.input = null;
         this.output = null;
         this.connection = null;
         this.buffer = null;
      }

   }

   // sends the text encoded as windows-1251
   public synchronized void send(String text) {
      this.buffer.reset();

      // Stops encoding once disconnected, and then nothing is written.
      for(int i = 0; i < text.length() && !this.disconnected; ++i) {
         char ch = text.charAt(i);
         // Maps Ё, Е to Я range and ё to single cp1251 bytes, e.g. 'А' 1040 becomes 192; the
         // apostrophe becomes byte 146.
         if (ch == 1025) {
            this.buffer.write(168);
         } else if (ch == 39) {
            this.buffer.write(146);
         } else if (ch == 1105) {
            this.buffer.write(184);
         } else if (ch > 1039 && ch < 1104) {
            this.buffer.write(ch - 848);
         } else {
            this.buffer.write(ch);
         }
      }

      try {
         if (!this.disconnected) {
            this.output.write(this.buffer.toByteArray());
            this.output.flush();
         }

         this.buffer.reset();
      } catch (IOException e) {
         // A failed write ends the connection, so receive reads nothing and the next request
         // opens a new one.
         this.disconnected = true;
      }

   }

   /**
    * Inverse of send's mapping; negative signed bytes are first lifted into 0..255, e.g. -64
    * becomes 192 then 1040.
    */
   public static int cp1251ToUnicode(int value) {
      while(value < 0) {
         value += 256;
      }

      if (value == 146) {
         value = 39;
      } else if (value == 168) {
         value = 1025;
      } else if (value == 184) {
         value = 1105;
      } else if (value > 191 && value < 256) {
         value += 848;
      }

      return value;
   }

   // reads until the closing </Mafia> tag arrives; returns null when nothing was read
   public synchronized byte[] receive() {
      String responseTmp = "";
      this.keepReading = true;
      int bytesRead = 0;
      int blockSize = 0;
      int available = 0;

      try {
         this.buffer.reset();

         // Polls available() without pausing until the tag arrives or a cancel clears keepReading
         // or, when it came while the socket was still opening, sets connectionAborted.
         while(this.keepReading && !this.disconnected && !this.midlet.connectionAborted) {
            available = this.input.available();
            if (available > 0) {
               // Keeps only the last eight non-zero bytes to detect the eight-character closing
               // tag across reads.
               for(int i = 0; i < available && this.keepReading; ++i) {
                  int b = this.input.read();
                  if (b != 0) {
                     responseTmp = responseTmp + (char)b;
                     if (responseTmp.length() > 8) {
                        responseTmp = responseTmp.substring(1);
                     }

                     // Control bytes below 32 are left out of the response; zero bytes are skipped
                     // entirely.
                     if (b > 31) {
                        this.buffer.write(b);
                     }
                  }

                  if (responseTmp.endsWith("</Mafia>")) {
                     this.keepReading = false;
                  }
               }
            }
         }

         responseTmp = null;
      } catch (IOException e) {
         System.out.println("Error: " + e.getMessage());
         // A part read before the error is not a whole reply.
         this.disconnected = true;
      }

      // A failed, empty or cancelled read closes the connection and returns null.
      if (this.disconnected || this.buffer.size() == 0) {
         this.close();
         this.disconnected = true;
         return null;
      } else {
         // Appends a zero byte as terminator to the returned data.
         this.buffer.write(0);
         return this.buffer.toByteArray();
      }
   }
}
