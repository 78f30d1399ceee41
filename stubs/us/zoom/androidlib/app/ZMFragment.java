// A small working replacement of Zoom's Android UI library: the base fragment.
package us.zoom.androidlib.app;

import androidx.fragment.app.Fragment;

public class ZMFragment extends Fragment {
}
