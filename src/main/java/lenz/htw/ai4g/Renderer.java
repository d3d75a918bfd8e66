/*
 * Draws one frame from the cars and the elapsed race time in milliseconds.
 */
package lenz.htw.ai4g;

import java.util.List;

import lenz.htw.ai4g.ai.Car;

public interface Renderer {

    void render(List<Car> cars, int elapsed);
}
