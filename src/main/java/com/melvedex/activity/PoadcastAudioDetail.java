/*
 * Streams one podcast episode with a single MediaPlayer that lives as long as the screen. onCreate
 * logs an entry, fills the title, description and image from the extras, and starts preparing the
 * stream. The prepared callback marks the player ready and starts playback by calling the same
 * onClick the play button uses, so from then on the button toggles between play and pause. Leaving
 * by back logs an exit, and onDestroy releases the player.
 */
package com.melvedex.activity;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.util.ImageLoader;
import com.melvedex.util.Utils;
import com.velvero.exceedings.everyonematters.R;

import java.io.IOException;

/**
 * Plays one episode of the Media screen's podcast audio tab and shows its title, description and
 * image. MediaYAVListActivity starts it with the extras link, des, img, title, itemid and wIdl.
 */
public class PoadcastAudioDetail extends BaseActivity implements View.OnClickListener {
	private MediaPlayer mPlayer;
	private ImageView imgPlay;
	private boolean isPrepared;
	private long brandId, wIdl, itemid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_audio_detail);
		Bundle bundle = getIntent().getExtras();
		brandId = appData.getModel().getBrandId();
		wIdl = bundle.getLong("wIdl");
		// itemid is read as an int extra and widened to long.
		itemid = bundle.getInt("itemid");
		new AddEntryAction(this, brandId, wIdl, itemid, "Detail", "Android").execute();

		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");
		TextView header = (TextView) findViewById(R.id.txt_abar_audio_title);
		header.setText("Media");
		header.setTypeface(typeface);
		TextView title = (TextView) findViewById(R.id.now_playing_text);
		title.setText(bundle.getString("title"));
		title.setTypeface(typeface);
		TextView des = (TextView) findViewById(R.id.now_playing_des);
		des.setText(bundle.getString("des"));
		des.setTypeface(typeface);
		new ImageLoader(this).DisplayImage(bundle.getString("img"), this,
				(ImageView) findViewById(R.id.img_av), R.drawable.ic_audio, false, null);

		imgPlay = (ImageView) findViewById(R.id.iv_audioPlay);
		imgPlay.setOnClickListener(this);
		mPlayer = new MediaPlayer();
		// Plays as soon as the episode is ready
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Set before the onClick call, because onClick ignores every tap while this is
				// false.
				isPrepared = true;
				onClick(imgPlay);
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Only the icon resets at the end; a later tap calls start again, which plays from
				// the beginning.
				imgPlay.setImageResource(R.drawable.icon_play);
			}
		});
		// prepareAsync returns at once, and readiness arrives through the prepared listener. If
		// the data source fails, an error is shown and the button stays inert, since isPrepared
		// stays false.
		try {
			mPlayer.setDataSource(bundle.getString("link"));
			mPlayer.prepareAsync();
		} catch (IOException e) {
			Utils.showError(this);
		}
	}

	/** Play/pause, once the episode is ready. */
	@Override
	public void onClick(View v) {
		if (!isPrepared)
			return;
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
			imgPlay.setImageResource(R.drawable.icon_play);
		} else {
			mPlayer.start();
			imgPlay.setImageResource(R.drawable.icon_pause);
		}
	}

	@Override
	public void onBackPressed() {
		// Logged only on back, so leaving the screen any other way sends no exit entry.
		new AddExitAction(this, brandId, wIdl, itemid, "Detail", "Android").execute();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Frees the player's native resources; mPlayer must not be used after this.
		mPlayer.release();
		super.onDestroy();
	}
}
