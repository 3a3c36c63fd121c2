package com.dravator.common.data;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import unnamed.AdRecord;

/** The stored ad-record list's type, for Gson. */
public class AdRecordListType extends TypeToken<List<AdRecord>> {
}
