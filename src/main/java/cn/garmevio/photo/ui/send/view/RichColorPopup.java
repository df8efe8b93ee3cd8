/*
 * Bubble-style popup offering a fixed row of text colors. The constructor builds an arrowless,
 * transparent bubble holding a horizontal RecyclerView fed by the inner ColorAdapter, then wraps
 * it in a PopupWindow. Tapping a swatch hides the popup and passes that swatch's color int to
 * OnClickBack. There is no method here for marking a selected color.
 */
package cn.garmevio.photo.ui.send.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.view.RichColorDrawble;

import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("all")
public class RichColorPopup {
	private PopupWindow popupWindow;
	private OnClickBack onClickBack;

	public RichColorPopup(Context context) {
		BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(context).inflate(R.layout.layout_rich_color_popup, null);
		bubbleLayout.setArrowHeight(0);
		bubbleLayout.setArrowWidth(0);
		bubbleLayout.setBubbleColor(Color.TRANSPARENT);
		final RecyclerView recyclerView = bubbleLayout.findViewById(R.id.colorListView);
		// The third argument is false, so the colors run left to right in list order.
		final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);
		final ColorAdapter colorAdapter = new ColorAdapter();
		recyclerView.setAdapter(colorAdapter);

		popupWindow = BubblePopupHelper.create(context, bubbleLayout);
	}

	public PopupWindow getPopupWindow() {
		return this.popupWindow;
	}

	public void show(View triangleAnchor) {
		int[] arr = new int[2];
		triangleAnchor.getLocationInWindow(arr);
		// Opens at the anchor's window x and one anchor-height above its top; an anchor at (100,
		// 800) with height 48 puts the popup at (100, 752).
		popupWindow.showAtLocation(triangleAnchor, Gravity.NO_GRAVITY, arr[0], arr[1] - triangleAnchor.getHeight());
	}

	public void hide() {
		if (popupWindow == null) return;
		popupWindow.dismiss();
	}

	public void setOnClickBack(OnClickBack onClickBack) {
		this.onClickBack = onClickBack;
	}

	public interface OnClickBack {
		void clickColorItem(Integer color);
	}

	/**
	 * Holds seven fixed color ints and draws each as a RichColorDrawble swatch; the list does not
	 * change after construction.
	 */
	class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

		private List<Integer> data;

		/**
		 * The order of these adds is the order the swatches appear in the row.
		 */
		public ColorAdapter() {
			data = new LinkedList<>();
			data.add(Color.rgb(119, 119, 119));
			data.add(Color.rgb(68, 68, 68));
			data.add(Color.rgb(231, 1, 0));
			data.add(Color.rgb(255, 127, 0));
			data.add(Color.rgb(0, 188, 21));
			data.add(Color.rgb(0, 115, 255));
			data.add(Color.rgb(167, 1, 228));
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rich_color, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
			// A new drawable is created on every bind, so a recycled holder always shows the color
			// for its current position.
			RichColorDrawble richColorDrawble = new RichColorDrawble();
			richColorDrawble.setColor(data.get(position));
			holder.colorItemView.setImageDrawable(richColorDrawble);
			holder.colorItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is hidden before the callback check, so it closes even when no
					// callback is set.
					hide();
					if (onClickBack == null) return;
					// The color is looked up by the position captured at bind time, which stays
					// valid because the list never changes.
					onClickBack.clickColorItem(data.get(position));
				}
			});
		}

		@Override
		public int getItemCount() {
			return data == null ? 0 : data.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			ImageView colorItemView;

			public ViewHolder(@NonNull View itemView) {
				super(itemView);
				this.colorItemView = itemView.findViewById(R.id.colorItemView);
			}
		}
	}

}
