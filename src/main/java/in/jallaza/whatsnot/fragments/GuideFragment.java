/*
 * Shows one page of a guide: an image loaded by Picasso from a drawable resource id and, on the
 * last page only, a button that finishes the hosting activity. The owner calls setGuideImage and,
 * for the last page, setEnd before the view is created. Both values go into the saved state bundle
 * and come back in onCreate, so a recreated page shows the same image and button.
 */
package in.jallaza.whatsnot.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.jallaza.whatsnot.R;

public class GuideFragment extends Fragment {

    private ImageView guideImage;
    private Button finishButton;
    /**
     * Resource id passed to Picasso; stays 0 until setGuideImage or a restored bundle sets it.
     */
    private int id;
    private boolean end = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            id = savedInstanceState.getInt("id");
            end = savedInstanceState.getBoolean("end");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("id", id);
        outState.putBoolean("end", end);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        guideImage = (ImageView) view.findViewById(R.id.guideImage);

        // The resource id is read only here, so setGuideImage must be called before the view is
        // created; onCreate restores it when the page is recreated.
        Picasso.with(container.getContext())
                .load(this.id)
                .into(getGuideImage());

        finishButton = (Button) view.findViewById(R.id.finishButton);
        // GONE rather than INVISIBLE, so pages other than the last reserve no space for the
        // button.
        if(!end) {
            finishButton.setVisibility(View.GONE);
        } else {
            finishButton.setVisibility(View.VISIBLE);
        }

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        return view;
    }

    public void setGuideImage(int id) {
        this.id = id;
    }

    public ImageView getGuideImage() {
        return guideImage;
    }

    public void setEnd() {
        end = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the drawable so the detached ImageView stops holding the loaded image.
        this.guideImage.setImageDrawable(null);
    }
}
