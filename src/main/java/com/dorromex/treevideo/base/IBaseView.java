package com.dorromex.treevideo.base;

/**
 * Marker for the views of BaseKPresenter presenters.
 */
public interface IBaseView {
}
