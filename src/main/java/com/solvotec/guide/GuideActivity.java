/*
 * Shows a three-page swipeable onboarding guide with a row of indicator dots below it. onCreate
 * inflates the pages into one list, and both the pager adapter and the dot setup read that list,
 * so initViews must run before initDots. When the ViewPager reports a selected page, currentPage
 * is updated and the dots are marked again. The Back key is swallowed, so the only way out is the
 * button on the last page, handled by GuideButtonListener.
 */
package com.solvotec.guide;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirolio.jzepaywallet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：新手引导页面
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
	/**下面有几个点的数组*/
	private ImageView[] dots;
	/**当前选中的位置*/
	private int currentPage;
	/**滑动页面*/
	private ViewPager viewPager;
	
	private Button goHomeButton; //最后一页上的按钮

	private List<View> pages; /** 每个页面 */
	private GuidePagerAdapter adapter; /** 适配器*/
	private View lastPage; /** 界面布局*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 禁止截屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		// The layout must be set before initViews and initDots call findViewById for the pager and
		// the dot container.
		setContentView(R.layout.activity_guide);
		
		// initViews fills pages, and initDots sizes the dot array from it, so swapping these two
		// calls would leave pages null.
		initViews();	//初始化控件
		initDots();		//初始化点
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// 初始化 每个页面 ，并且添加到集合当中
		pages = new ArrayList<View>();
		pages.add(inflater.inflate(R.layout.guide1, null));
		pages.add(inflater.inflate(R.layout.guide2, null));
		// The last page is kept in its own field so that its go-home button can be looked up after
		// inflation.
		lastPage = inflater.inflate(R.layout.guide3, null);
		pages.add(lastPage);
		
		adapter = new GuidePagerAdapter(pages);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);
		// The activity itself listens for page changes, and only onPageSelected does any work.
		viewPager.setOnPageChangeListener(this);
		
		goHomeButton = (Button) lastPage.findViewById(R.id.btn_go_home);
		goHomeButton.setOnClickListener(new GuideButtonListener(this));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes Back, so the guide cannot be left without the last-page
			// button; every other key gets the default handling.
			return true;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/** 
     * 初始化图片的位置 
     */  
    private void initDots() {  
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_dot_container);    //得到有几个点的容器
        // There is one dot per page, so the container must have at least as many children as there
        // are pages; with three pages, children 0 to 2 are read.
        dots = new ImageView[pages.size()];  //初始化有几个点的数组
        // 循环取得小点图片  (以页面为点的数目)
        for (int i = 0; i < pages.size(); i++) {  
            dots[i] = (ImageView) ll.getChildAt(i);//得到具体的每个点的索引
        }  
        currentPage = 0;  
        updateDots();
    }  
    private void updateDots(){
    	// Every dot is cleared first and then only the current one is selected; swiping to page 2
    	// leaves dots[2] as the only selected dot.
    	for (int i = 0; i < pages.size(); i++) { //所有都初始为非选中状态
    		dots[i].setSelected(false);
    	}
    	dots[currentPage].setSelected(true);  //给当前页一个选中状态
    }
    
	@Override  
    public void onPageScrollStateChanged(int state) {}  
  
    @Override  
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }  
  
    @Override  
    public void onPageSelected(int position) {//参数为选中页面的索引号
    	currentPage = position;
    	updateDots();
    }  

	/**
	 * 描述：ViewPager适配器.
	 */
	private static class GuidePagerAdapter extends PagerAdapter {
		private List<View> views;

		public GuidePagerAdapter(List<View> views) {
			this.views = views;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View,
		 * java.lang.Object)
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page View itself as its key, so comparing identity
			// matches a key to its view.
			return view == object;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int,
		 * java.lang.Object)
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is found by position in the shared list, which matches the one added in
			// instantiateItem for that position.
			container.removeView(views.get(position));
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount() {
			// A null list is treated as zero pages.
			return views != null ? views.size() : 0;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The prebuilt page is reused rather than inflated again, so a View removed by
			// destroyItem is added back when its position returns.
			container.addView(views.get(position));
			return views.get(position);
		}
	}
}
