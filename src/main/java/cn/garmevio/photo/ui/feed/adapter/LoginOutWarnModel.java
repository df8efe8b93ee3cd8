/*
 * Epoxy model for the logged-out warning row: bind attaches clickListener to the login text view
 * that WranHolder finds in the inflated layout, and the generated LoginOutWarnModel_ supplies the
 * layout, the holder and the listener setters.
 */
package cn.garmevio.photo.ui.feed.adapter;

import android.view.View;
import android.widget.TextView;

import cn.garmevio.photo.R;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;

public abstract class LoginOutWarnModel extends EpoxyModelWithHolder<LoginOutWarnModel.WranHolder> {

    View.OnClickListener clickListener;

    @Override
    public void bind(WranHolder holder) {
        holder.loginView.setOnClickListener(clickListener);
    }


    static class WranHolder extends EpoxyHolder {
        public TextView loginView;

        @Override
        protected void bindView(View itemView) {
            loginView = itemView.findViewById(R.id.model_login_out_in);
        }
    }
}
