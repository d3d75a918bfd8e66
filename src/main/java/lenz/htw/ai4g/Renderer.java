package lenz.htw.ai4g;

import java.util.List;

/**
 * Draws one frame. elapsed is the race time in milliseconds.
 */
public interface Renderer {

    void render(List cars, int elapsed);
}
