package com.dravator.common.data;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import unnamed.AdLoadRecord;

/** The stored ad-load-record list's type, for Gson. */
public class AdLoadRecordListType extends TypeToken<List<AdLoadRecord>> {
}
