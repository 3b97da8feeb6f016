/*
 * Plain unit tests of engine pieces: block style equality, which lets styles serve as image cache
 * keys; grid and integer values written and read back; and the defaults that DefaultValueHandler
 * returns through a dynamic proxy when it has no target.
 */
package com.meldalix.blocksgamelibrary.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.meldalix.blocksgamelibrary.game.board.BlockStyle;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.GridValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.IntegerValue;

import org.junit.Test;

import java.lang.reflect.Proxy;

/**
 * What the boards and saved games rest on: block styles as image cache keys, saved values, and
 * the defaults a game gets from its view while no screen is attached.
 */
public class EngineTest {

    /**
     * One method per primitive number return type, so each type's default answer is checked.
     */
    interface Timings {
        long remaining();

        float share();

        double ratio();

        byte level();
    }

    @Test
    public void stylesThatDifferOnlyInFillOrOverlayAreDifferentKeys() {
        BlockStyle solid = new BlockStyle.BlockStyleBuilder().withFillColor(5).build();
        BlockStyle blurred = new BlockStyle.BlockStyleBuilder().withFillColor(5).withFill(BlockStyle.Fill.BLURRED, 1).build();
        BlockStyle red = new BlockStyle.BlockStyleBuilder().withFillColor(5).withOverlay(false, 0xffff0000).build();
        BlockStyle blue = new BlockStyle.BlockStyleBuilder().withFillColor(5).withOverlay(false, 0xff0000ff).build();

        // Equal builders give equal styles, while fill mode and overlay colour must each change
        // equality, or two different looks would share one cached image.
        assertEquals(solid, new BlockStyle.BlockStyleBuilder().withFillColor(5).build());
        assertNotEquals(solid, blurred);
        assertNotEquals(red, blue);
        assertNotEquals(solid, red);
    }

    @Test
    public void aGridReadFromALevelIsWrittenBackAndAHeldValueIsGivenBack() {
        // An empty cell in the input is written back as null and read back as a null entry.
        GridValue grid = new GridValue("2,2;1\u00a43,;2,4;");

        assertEquals("2,2;1\u00a43,null;2,4;", grid.serialize());
        assertNull(new GridValue(grid.serialize()).getValue()[0][1]);
        assertEquals(Integer.valueOf(5), new IntegerValue(5).getValue());
    }

    @Test
    public void aDetachedViewAnswersEveryNumberTypeWithTwo() {
        // The handler gets null as its target, as for a view with no screen attached.
        Timings view = (Timings) Proxy.newProxyInstance(Timings.class.getClassLoader(),
                new Class[]{Timings.class}, new DefaultValueHandler<>(null));

        assertEquals(2L, view.remaining());
        assertEquals(2f, view.share(), 0f);
        assertEquals(2d, view.ratio(), 0d);
        assertEquals(2, view.level());
    }
}
