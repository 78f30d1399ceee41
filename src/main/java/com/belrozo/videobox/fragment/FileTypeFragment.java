/*
 * Lets the user pick one file-type filter code, from 1 to 8, and hands it back to the hosting
 * activity as a result. show puts the starting code into the fragment arguments and opens the
 * fragment through SimpleActivity. onActivityCreated reads that code into fileType, and onResume
 * marks the matching icon as selected. A tap on a panel overwrites fileType, stores it as an OK
 * result under EXTRA_SELECTED_FILE_TYPE and closes the screen. fileType is the one piece of state
 * these methods share, and it is also saved across recreation.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.SimpleActivity;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class FileTypeFragment extends ZMDialogFragment
        implements View.OnClickListener {

    /**
     * The same key holds the launch argument and the saved-instance value, so both read and write
     * one slot for fileType.
     */
    private static final String ARG_FILE_TYPE = "fileType";

    /**
     * Callers read the chosen code from the result intent under this key, for example 4 after the
     * document panel is tapped.
     */
    public static final String EXTRA_SELECTED_FILE_TYPE = "selectedFileType";

    private ImageButton backButton;
    private LinearLayout allTypePanel;
    private LinearLayout imageTypePanel;
    private LinearLayout videoTypePanel;
    private LinearLayout documentTypePanel;
    private LinearLayout presentationTypePanel;
    private LinearLayout spreadSheetTypePanel;
    private LinearLayout whiteboardTypePanel;
    private LinearLayout otherTypePanel;

    private ImageView allTypeIcon;
    private ImageView imageTypeIcon;
    private ImageView videoTypeIcon;
    private ImageView documentTypeIcon;
    private ImageView presentationTypeIcon;
    private ImageView spreadSheetTypeIcon;
    private ImageView whiteboardTypeIcon;
    private ImageView otherTypeIcon;

    // 1 = all, 2 = image, 3 = video, 4 = document, 5 = presentation,
    // 6 = spreadsheet, 7 = whiteboard, 8 = other
    private int fileType;

    /**
     * fileType is the code whose icon is shown as selected when the screen opens, for example 3 for
     * video.
     */
    public static void show(Fragment callerFragment, int fileType) {
        // Only the starting code travels in the arguments, and onActivityCreated reads it back.
        Bundle args = new Bundle();
        args.putInt(ARG_FILE_TYPE, fileType);
        SimpleActivity.show(callerFragment, FileTypeFragment.class.getName(), args, 5, 3, false, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.zm_mm_search_filter_file_type_fragment, container, false);
        backButton = view.findViewById(R.id.btnBack);

        allTypePanel = view.findViewById(R.id.panelAllType);
        allTypeIcon = view.findViewById(R.id.imgAllType);
        imageTypePanel = view.findViewById(R.id.panelImage);
        imageTypeIcon = view.findViewById(R.id.imgImage);
        videoTypePanel = view.findViewById(R.id.panelVideo);
        videoTypeIcon = view.findViewById(R.id.imgVideo);
        documentTypePanel = view.findViewById(R.id.panelDocument);
        documentTypeIcon = view.findViewById(R.id.imgDocument);
        presentationTypePanel = view.findViewById(R.id.panelPresentation);
        presentationTypeIcon = view.findViewById(R.id.imgPresentation);
        spreadSheetTypePanel = view.findViewById(R.id.panelSpreadSheet);
        spreadSheetTypeIcon = view.findViewById(R.id.imgSpreadSheet);
        whiteboardTypePanel = view.findViewById(R.id.panelWhiteboard);
        whiteboardTypeIcon = view.findViewById(R.id.imgWhiteboard);
        otherTypePanel = view.findViewById(R.id.panelOther);
        otherTypeIcon = view.findViewById(R.id.imgOther);

        // Each listener is added only if its view was found, so a layout without one of these ids
        // still loads and that row simply does nothing.
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        if (allTypePanel != null) {
            allTypePanel.setOnClickListener(this);
        }
        if (imageTypePanel != null) {
            imageTypePanel.setOnClickListener(this);
        }
        if (videoTypePanel != null) {
            videoTypePanel.setOnClickListener(this);
        }
        if (documentTypePanel != null) {
            documentTypePanel.setOnClickListener(this);
        }
        if (presentationTypePanel != null) {
            presentationTypePanel.setOnClickListener(this);
        }
        if (spreadSheetTypePanel != null) {
            spreadSheetTypePanel.setOnClickListener(this);
        }
        if (whiteboardTypePanel != null) {
            whiteboardTypePanel.setOnClickListener(this);
        }
        if (otherTypePanel != null) {
            otherTypePanel.setOnClickListener(this);
        }

        // onActivityCreated runs after this method and replaces this value whenever arguments
        // exist, so the saved code is kept only when the fragment has no arguments.
        if (savedInstanceState != null) {
            fileType = savedInstanceState.getInt(ARG_FILE_TYPE);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_FILE_TYPE, this.fileType);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key falls back to 1, so arguments without ARG_FILE_TYPE select "all".
            fileType = arguments.getInt(ARG_FILE_TYPE, 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the icon matches fileType after the arguments or saved
        // state have been read.
        showSelectedIcon();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Makes only the icon for the current code visible and never hides the others, so their
     * starting state comes from the layout. A code outside 1 to 8, such as 0 or 9, matches no case
     * and shows no icon.
     */
    private void showSelectedIcon() {
        switch (fileType) {
            case 1:
                if (allTypeIcon != null) {
                    allTypeIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (imageTypeIcon != null) {
                    imageTypeIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (videoTypeIcon != null) {
                    videoTypeIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                if (documentTypeIcon != null) {
                    documentTypeIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                if (presentationTypeIcon != null) {
                    presentationTypeIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                if (spreadSheetTypeIcon != null) {
                    spreadSheetTypeIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 7:
                if (whiteboardTypeIcon != null) {
                    whiteboardTypeIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 8:
                if (otherTypeIcon != null) {
                    otherTypeIcon.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Both the back button and a completed selection close the screen through this call.
        finishFragment(true);
    }

    @Override
    public void onClick(View v) {
        // With a null view, only the click is tracked and nothing else happens.
        if(v == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Back closes without calling setResult, so no selected code is returned to the caller.
        if (v == backButton) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // A click from any view not listed here leaves fileType as it was, and that value is still
        // returned below.
        if (v == allTypePanel) {
            fileType = 1;
        } else if (v == imageTypePanel) {
            fileType = 2;
        } else if (v == videoTypePanel) {
            fileType = 3;
        } else if (v == documentTypePanel) {
            fileType = 4;
        } else if (v == presentationTypePanel) {
            fileType = 5;
        } else if (v == spreadSheetTypePanel) {
            fileType = 6;
        } else if (v == whiteboardTypePanel) {
            fileType = 7;
        } else if (v == otherTypePanel) {
            fileType = 8;
        }
        // Example: a tap on the video panel sets 3, returns 3 and then closes the screen.
        returnSelectedType();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void returnSelectedType() {
        // The result is set before dismiss so it is already on the activity when the screen
        // closes.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_FILE_TYPE, fileType);
        Activity activity = getActivity();
        // If the fragment is no longer attached, no result is set, but the screen is still
        // dismissed.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
        }
        dismiss();
    }

    /**
     * Does the same as dismiss, with no extra steps.
     */
    private void close() {
        dismiss();
    }
}
