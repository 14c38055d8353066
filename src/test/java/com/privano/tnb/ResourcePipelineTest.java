/*
 * Inflates the act_fragment_frame layout under Robolectric and checks that it holds the content
 * view, whose id comes from the com.privano.frame R class rather than this app's.
 */
package com.privano.tnb;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void frameLayoutInflatesWithItsContainer() {
        View frame = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.act_fragment_frame, null);
        assertNotNull(frame.findViewById(com.privano.frame.R.id.content));
    }
}
