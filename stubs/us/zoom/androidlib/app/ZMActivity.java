// A small working replacement of Zoom's Android UI library: the base activity of the screens.
package us.zoom.androidlib.app;

import androidx.fragment.app.FragmentActivity;

public class ZMActivity extends FragmentActivity {
}
