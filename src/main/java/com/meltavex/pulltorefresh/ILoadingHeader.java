package com.meltavex.pulltorefresh;

/**
 * RefreshHeader的接口，需要实现接口中的所有方法
 * 
 */
public interface ILoadingHeader {
    /**
     * 拉动到刷新位置的UI变化
     * 
     * @param position
     * @param thresholdHeight
     * @param status
     */
    public void onUIPositionChange(int position, int thresholdHeight, int status);

    /**
     * 进入刷新状态的UI变化
     */
    public void onUIRefreshBegin(int status);

    /**
     * 刷新结束UI的变化
     */
    public void onUIRefreshComplete();

    /**
     * 刷新开始UI的变化
     */
    public void onUIRefreshPrepare();

    /**
     * 刷新重置接口
     */
    public void onUIReset();
}
