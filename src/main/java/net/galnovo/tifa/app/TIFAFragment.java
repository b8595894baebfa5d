/*
 * Fragment whose view is handed in through setContentView rather than built in onCreateView. The
 * same view is returned each time the fragment's view is recreated. It records whether onCreate
 * has run and offers empty onShow and onLeave hooks for subclasses to override.
 */
package net.galnovo.tifa.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TIFAFragment extends Fragment {
    
    static final String logTag = TIFAFragment.class.getSimpleName();
    
    private View contentView;
    private boolean created;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.created = true;
    }
    
    /**
     * Returns null when no content view was set, which leaves the fragment without UI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView != null) {
            // detach the reused content view from its previous parent
            ViewGroup parent = (ViewGroup) contentView.getParent();
            // A view still attached to its old parent would make the container's addView throw, so
            // it is removed first.
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        return contentView;
    }
    
    public void setContentView(View view) {
        this.contentView = view;
    }
    
    public void setContentView(int resId) {
        // Inflates with the host activity as context, so the fragment must already be attached.
        // The null root means the layout's root element gets no parent layout params.
        this.contentView = android.view.View.inflate(getActivity(), resId, null);
    }
    
    public void onShow() {
        
    }
    
    public void onLeave() {
        
    }
    
    /**
     * Returns null instead of throwing when no content view has been set.
     */
    public View findViewById(int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }
    
    public boolean isCreated() {
        return created;
    }
    
    public View getContentView() {
        return contentView;
    }
    
}
