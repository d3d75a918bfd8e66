/*
 * The constructor opens a fixed-size LWJGL display. run calls init once, then each frame calls
 * update with elapsed milliseconds, render, a buffer swap and a 30 FPS cap, until closing is
 * requested.
 */
package unnamed;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

import lenz.htw.ai4g.SystemUtil;

public abstract class GameLoop {

   protected int width;

   protected int height;

   private long lastTime;

   private int frameCount;

   private int fpsCounter;

   public GameLoop(int width, int height) {
      this.width = width;
      this.height = height;

      try {
         Display.setDisplayMode(new DisplayMode(width, height));
         Display.create();
      } catch (LWJGLException e) {
         throw new RuntimeException("Unable to intialize display", e);
      }
   }

   public final void run() {
      this.init();
      // Only primes lastTime, which starts at 0; otherwise the first update would receive the
      // whole clock value as its delta.
      this.measureDelta();

      while(!Display.isCloseRequested()) {
         int delta = this.measureDelta();
         this.update(delta);
         // Counts down a second of milliseconds. For example, from 0 a first 33 ms frame goes to
         // -33, shows FPS: 1 and resets to 967.
         this.fpsCounter -= delta;
         ++this.frameCount;
         if(this.fpsCounter < 0) {
            Display.setTitle("FPS: " + this.frameCount);
            this.frameCount = 0;
            this.fpsCounter += 1000;
         }

         this.render();
         Display.update();
         Display.sync(30);
      }

      Display.destroy();
   }

   public abstract void init();

   public abstract void update(int delta);

   public abstract void render();

   private int measureDelta() {
      long now = SystemUtil.getTimeMillis();
      // Delta is in milliseconds and is narrowed to int.
      int delta = (int)(now - this.lastTime);
      this.lastTime = now;
      return delta;
   }
}
