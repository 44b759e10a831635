/*
 * Builds one page of an event-file gallery. The page's content depends on the file name and on
 * whether the image loads. create stores the file's name and id in the fragment arguments, and
 * onCreate copies them into fields. onCreateView then chooses one of three views. A name
 * containing ".mp4" gets a clickable recording icon that opens AudioRecordActivity. Otherwise the
 * JPEG for that name is decoded and shown in a TouchImageView. If that decode gives null, a
 * broken-image icon is shown instead.
 */
package dmytro.palamarchuk.diary.fragments;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.event.AudioRecordActivity;
import dmytro.palamarchuk.diary.database.models.EventFile;
import dmytro.palamarchuk.diary.common.utils.FileUtil;

import it.feio.android.simplegallery.views.TouchImageView;

public class GalleryPageFragment extends Fragment {

	public static final String ID = "ID";
	public static final String NAME = "NAME";

	private String fileName;
	private int fileId;

	/**
	 * Values go into the arguments Bundle rather than fields, so the framework keeps them when it
	 * recreates the fragment.
	 */
	public static GalleryPageFragment create(EventFile eventFile) {
		GalleryPageFragment fragment = new GalleryPageFragment();
		Bundle args = new Bundle();
		args.putString(NAME, eventFile.getName());
		args.putInt(ID, eventFile.getId());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the arguments written by create.
		fileName = getArguments().getString(NAME);
		fileId = getArguments().getInt(ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This is a substring test, not a suffix test, so a name like "a.mp4.jpg" also takes the
		// recording branch.
		if (fileName.contains(".mp4")) {
			View view = inflater.inflate(R.layout.fragment_file_icon, container, false);
			((ImageView) view.findViewById(R.id.ic_icon)).setImageResource(R.drawable.ic_record);
			((TextView) view.findViewById(R.id.tv_info)).setText(R.string.recording);
			view.findViewById(R.id.tv_info_hint).setVisibility(View.VISIBLE);
			view.setClickable(true);
			view.setOnClickListener(v -> {
				Intent intent = new Intent(getActivity(), AudioRecordActivity.class);
				// The extra key is a literal here, not a shared constant.
				intent.putExtra("FILE_ID", fileId);
				startActivity(intent);
			});
			return view;
		}
		// The JPEG path is derived from the stored file name.
		Bitmap bitmap = FileUtil.getImage(FileUtil.getDataPathJpeg(fileName));
		if (bitmap != null) {
			TouchImageView imageView = new TouchImageView(getActivity());
			// The view is built in code with no container, so the layout params are set explicitly
			// to fill the page.
			imageView.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setImageBitmap(bitmap);
			return imageView;
		} else {
			View view = inflater.inflate(R.layout.fragment_file_icon, container, false);
			((ImageView) view.findViewById(R.id.ic_icon)).setImageResource(R.drawable.ic_broken_image);
			((TextView) view.findViewById(R.id.tv_info)).setText(R.string.file_missing);
			// Both branches share this layout, so the hint must be set explicitly: visible for
			// recordings, gone here.
			view.findViewById(R.id.tv_info_hint).setVisibility(View.GONE);
			return view;
		}
	}

}
