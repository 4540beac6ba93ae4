/*
 * Plays an animated GIF resource through android.graphics.Movie, scaled down to fit its bounds and
 * centred. The resource id and the starting paused state come from XML attributes, and the movie
 * is decoded once at construction. While playing, each onDraw works out the frame time from the
 * uptime clock and requests the next frame, so drawing drives itself. The visibility and screen
 * callbacks keep a flag that stops those requests while the view can't be seen. onMeasure fixes
 * the scale and drawn size, which onLayout turns into centring offsets for drawFrame.
 */
package com.zallevan.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.quamedex.dfhwcloud.R;

public class GifView extends View {
    private int gifResId = 0;
    private Movie movie = null;
    private long movieStart = 0L;
    private int movieTime = 0;
    private float offsetX = 0;
    private float offsetY = 0;
    private float scale = 0;
    private int gifWidth = 0;
    private int gifHeight = 0;
    private volatile boolean paused = false;
    private boolean visible = true;

    public GifView(Context context) {
        this(context,null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle){
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // read attributes
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs,R.styleable.GifView,defStyle,R.style.Widget_GifView);
        // -1 means no gif attribute was given; movie then stays null, so the view measures to its
        // suggested minimum and draws nothing.
        gifResId = typedArray.getResourceId(R.styleable.GifView_gif,-1);
        paused = typedArray.getBoolean(R.styleable.GifView_paused,false);
        typedArray.recycle();
        // load gif
        if(gifResId != -1){
            movie = Movie.decodeStream(getResources().openRawResource(gifResId));
        }
    }

    private void drawFrame(Canvas canvas){
        movie.setTime(movieTime);
        canvas.save();
        canvas.scale(scale,scale);
        // The canvas is scaled, so the offsets are divided by the scale to land at their on-screen
        // pixel positions. For example, with scale 0.5 and offsetX 40, the movie is drawn at 80 in
        // scaled units, which is 40 on screen.
        movie.draw(canvas,offsetX/scale,offsetY/scale);
        canvas.restore();
    }

    private void invalidateView(){
        // Requests another frame only while the view is visible; on API 16 and later the redraw is
        // aligned to the next animation frame.
        if(visible){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                postInvalidateOnAnimation();
            }else {
                invalidate();
            }
        }
    }

    private void updateTime(){
        long newTime = SystemClock.uptimeMillis();
        if(movieStart==0){
            // first time
            movieStart = newTime;
        }
        long duration = movie.duration();
        if(duration==0)
            duration = 2000L;
        // Wraps elapsed time into the movie's length so playback loops. For example, with a start
        // of 10000, a current time of 13500 and a duration of 1200, this gives 3500 % 1200 = 1100.
        // A reported duration of 0 is treated as 2000ms, so the modulo never divides by zero.
        movieTime = (int)((newTime - movieStart) % duration);
    }

    public void pause(){
        if(!paused){
            // Freezes movieTime; the redraw then paints the same frame and requests no further
            // frames.
            paused = true;
            invalidate();
        }
    }
    public void resume(){
        if(paused){
            paused=false;
            // Shifts the start time back by the frozen position so playback resumes from that
            // frame. For example, with movieTime 700 at time 50000, the start becomes 49300 and
            // the next updateTime yields 700 again.
            movieStart = SystemClock.uptimeMillis()-movieTime;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
         if(movie!=null){
             // valid gif
             if(!paused){
                 updateTime();
                 drawFrame(canvas);
                 invalidateView();
             }else {
                 // just draw the current frame
                 drawFrame(canvas);
             }
         }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Non-zero only when the parent lays the view out larger than the size measured for the
        // GIF.
        offsetX = (getWidth() - gifWidth) / 2f;
        offsetY = (getHeight() - gifHeight) / 2f;
        visible = getVisibility() == View.VISIBLE;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(movie!=null){
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            float scaleW = 1,scaleH = 1;
            // resize to fit the view bounds
            if(MeasureSpec.getMode(widthMeasureSpec)!=MeasureSpec.UNSPECIFIED){
                int maxWidth =  MeasureSpec.getSize(widthMeasureSpec);
                if(movieWidth>maxWidth){
                    scaleW=(float)movieWidth/(float)maxWidth;
                }
            }
            if(MeasureSpec.getMode(heightMeasureSpec)!=MeasureSpec.UNSPECIFIED){
                int maxHeight =  MeasureSpec.getSize(heightMeasureSpec);
                if(movieHeight>maxHeight){
                    scaleH=(float)movieHeight/(float)maxHeight;
                }
            }
            // Only shrinks, never enlarges: each limited axis gives a ratio of movie size to
            // allowed size, and the larger ratio wins. For example, a 400x200 movie in a 200x200
            // limit gives ratios 2 and 1, so scale 0.5 and a 200x100 view. An UNSPECIFIED axis
            // keeps the ratio 1.
            scale = 1f / Math.max(scaleW, scaleH);
            gifWidth = (int) (movieWidth * scale);
            gifHeight = (int) (movieHeight * scale);
                setMeasuredDimension(gifWidth, gifHeight);
        }else {
            setMeasuredDimension(getSuggestedMinimumWidth(),getSuggestedMinimumHeight());
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Turning the screen off stops the frame loop; turning it on calls invalidateView, which
        // requests a frame and restarts the loop.
        visible = (screenState == SCREEN_STATE_ON);
        invalidateView();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible  = visibility== View.VISIBLE;
        invalidateView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible  = (visibility == View.VISIBLE);
        invalidateView();
    }
}
