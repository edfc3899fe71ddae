/*
 * Holder whose one field is the country list, null until setData or a parser fills it.
 */
package com.telvivo.sdk.showcase.entity.bean;

import java.util.List;

/**
 * The whole sys/nationcode reply; only its data, the country list, is read.
 */
public class CountryListResult {

    private List<CountryBean> data;

    public List<CountryBean> getData() {
        return data;
    }

    public void setData(List<CountryBean> data) {
        this.data = data;
    }
}
