/*
 * Shows a full-screen win view inside the given container: a cup image and, when sharing is
 * enabled, a burst of stars plus an animated cup. The view is inflated once and reused, and each
 * show clears the previous cup and stars before adding new ones. Tapping the cup container calls
 * dismiss, which hides the view and notifies the DismissListener passed to the latest show. The
 * screen size is read once in the constructor and used for star positions and for how far the cup
 * rises.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldalix.blocksgamelibrary.R;
import com.meldalix.blocksgamelibrary.config.AppConfig;

import java.util.Random;

public class WinScreen {

	private Context context;
    private ViewGroup container;
	
	public WinScreen(Context context, Resources resources, ViewGroup container) {
		super();
		this.context = context;
		this.resources = resources;
        this.container = container;

		// The screen size is stored in final fields, so it reflects the display at construction
		// time.
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	
	private Resources resources;
	private final int screenWidth, screenHeight;
	/**
	 * Replaced on each show; dismiss calls it, so show must run before dismiss.
	 */
	private DismissListener listener;

    private ViewGroup winView;
	
	private Context getContext(){ return context; }

	public void show(DismissListener listener){
		this.listener = listener;

        // Inflated and attached only on the first show; later calls reuse the same view.
        if(winView==null) {
            winView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.bl_multilevel_last_level_end_layout, container, false);
            container.addView(winView);
        }

        RelativeLayout cupContainer = (RelativeLayout) winView.findViewById(R.id.multilevelWinCupContainer);

        // Clears the cup and stars from an earlier show so that repeated calls do not stack them.
        cupContainer.clearAnimation();
        cupContainer.removeAllViews();
        winView.clearAnimation();

        winView.setVisibility(View.VISIBLE);

		// add cup
		addCupIcon(cupContainer);
        // add stars
        if(!AppConfig.isShareEnabled()) {
            bindDismissClick(winView);
        }
        else {
            addStars(cupContainer);
            animateCup(winView);
        }
	}

	/**
	 * The cup is added before its layout params are read, so the container has already given it
	 * RelativeLayout params for the cast. The id lets animateCup find it again.
	 */
	private void addCupIcon(RelativeLayout container) {
		ImageView cup = new ImageView(getContext());
		container.addView(cup);
		cup.setId(R.id.multilevelWinCupIcon);
		cup.setImageResource(R.drawable.multilevel_win_cup);
		RelativeLayout.LayoutParams rlp = ((RelativeLayout.LayoutParams)cup.getLayoutParams());
		rlp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		rlp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		
		// On API 11 and up, the cup starts at the bottom because animateCup raises it; older
		// devices centre it instead.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		else
			rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		cup.setLayoutParams(rlp);
	}



	/**
	 * Adds 33 stars at random top-left margins in [0, screenWidth) by [0, screenHeight). Each
	 * star's animation start is delayed by 30 ms times its index, so the last star starts at 960
	 * ms.
	 */
	private void addStars(ViewGroup container) {
		
		Random rand = new Random();
		int x, y;
		int no_of_starts = 33;
		
		for(int i=0;i<no_of_starts;i++){
			x = rand.nextInt(screenWidth); 
			y = rand.nextInt(screenHeight);
			ImageView index = new ImageView(getContext());
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.setMargins(x, y, 0, 0);
			index.setLayoutParams(rlp);
			index.setImageResource(R.drawable.bl_icon_star);
			container.addView(index);
			
			Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.multilevel_win_game_star_animation);
			// Keeps each star on its final animation frame instead of snapping back.
			anim.setFillAfter(true);
			anim.setStartOffset(i*30);
			
			index.startAnimation(anim);
		}
		
	}

	private void animateCup(final View view){

        ImageView removeIcon = (ImageView) view.findViewById(R.id.multilevelWinCupIcon);

		removeIcon.clearAnimation();

        // inJustDecodeBounds reads only the drawable's size, in pixels for these resources,
        // without allocating the bitmap.
        BitmapFactory.Options dimensions = new BitmapFactory.Options();
        dimensions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.resources, R.drawable.multilevel_win_cup, dimensions);
        int baseHeight = dimensions.outHeight;
		
		// The result is baseHeight minus half the screen height. For a 1920 px screen and a 400 px
		// cup: 960 - 400 = 560, negated to -560, so the cup moves up 560 px.
		int meter = screenHeight/2 - baseHeight;
		meter = -(meter);

        Log.d("random_board",meter + " cup height=" + removeIcon.getHeight());
		
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			ValueAnimator scaleUpX;
			ValueAnimator scaleUpY;
			ValueAnimator scaleDownX;
			ValueAnimator scaleDownY;
			ValueAnimator moveUp;
			
			// move anim
			scaleUpX = ObjectAnimator.ofFloat(removeIcon, "scaleX", 0f, 1.2f);
			scaleUpX.setDuration(500);
			scaleUpY = ObjectAnimator.ofFloat(removeIcon, "scaleY", 0f, 1.2f);
			scaleUpY.setDuration(500);
			scaleDownX = ObjectAnimator.ofFloat(removeIcon, "scaleX", 1.2f, 1.0f);
			scaleDownX.setDuration(300);
			scaleDownY = ObjectAnimator.ofFloat(removeIcon, "scaleY", 1.2f, 1.0f);
			scaleDownY.setDuration(300);
			// Given a single value, it animates from the current translationY to meter.
			moveUp = ObjectAnimator.ofFloat(removeIcon, "translationY",meter);
			moveUp.setDuration(800);
			
			// swing anim
			ValueAnimator sup1 = ObjectAnimator.ofFloat(removeIcon, "scaleX", 1.0f, 1.3f);
			sup1.setDuration(100);
			ValueAnimator sup2 = ObjectAnimator.ofFloat(removeIcon, "scaleY", 1.0f, 1.3f);
			sup2.setDuration(100);

			
			ValueAnimator sdown1 = ObjectAnimator.ofFloat(removeIcon, "scaleX", 1.3f, 1.0f);
			sdown1.setDuration(200);
			ValueAnimator sdown2 = ObjectAnimator.ofFloat(removeIcon, "scaleY", 1.3f, 1.0f);
			sdown2.setDuration(200);
			
			// set anim
			AnimatorSet set = new AnimatorSet();

			// Timeline: the cup scales from 0 to 1.2 over 500 ms while it rises for 800 ms. It
			// then settles to 1.0 from 500 to 800 ms, swells to 1.3 from 800 to 900 ms, and
			// returns to 1.0 by 1100 ms.
			set.playTogether(scaleUpX,scaleUpY);
			set.play(moveUp).with(scaleUpX);
			set.play(scaleDownX).with(scaleDownY).after(scaleUpX);
			set.play(sup1).with(sup2).after(moveUp);
			set.play(sdown1).with(sdown2).after(sup1);
			
			// The dismiss click is bound only when the whole set ends, so taps during the
			// animation do nothing.
			set.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {}
				
					@Override
					public void onAnimationRepeat(Animator animation) {}
					
						@Override
						public void onAnimationEnd(Animator animation) {
			
							bindDismissClick(view);
			
						}
					
				@Override
				public void onAnimationCancel(Animator animation) {}
			});
			
			set.start();

		}
		else{

			// on pre honeycomb bind listener before animation
			bindDismissClick(view);

			Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.multilevel_win_game_cup_scale_animation);
			removeIcon.startAnimation(anim);
		}
	}

    /**
     * Sets the click on the cup container, replacing any listener from an earlier show.
     */
    private void bindDismissClick(final View view){

        RelativeLayout cc = (RelativeLayout) view.findViewById(R.id.multilevelWinCupContainer);

        cc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // invoke listener
                dismiss();

            }
        });

    }

	/** Get Rid of the WinScreen from the Layout */

	public void dismiss(){

        // The fade-out runs only when sharing is enabled, the same case in which show animates.
        if(AppConfig.isShareEnabled()) {
            fadeOut();
        }

        winView.setVisibility(View.GONE);

		// Notifies the listener given to the most recent show.
		listener.onDismiss();
	}

    private void fadeOut(){
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.background_fade_out);
        winView.startAnimation(anim);
    }

	public boolean isShowing(){
        // Returns false before the first show, since the view does not exist yet.
        if(winView==null) return false;

        return winView.getVisibility()==View.VISIBLE;

	}
	
	/** Listener to notify when this view is dismissed from layout */
	public interface DismissListener{
		public void onDismiss();
	}

}
