/*
 * Key-value bag backed by a HashMap, with put overloads that box primitives and typed getters that
 * cast them back.
 */
package com.bellevo.platform.sdk;

import java.util.HashMap;

class PWObject{
	private HashMap<String, Object> _objs;
	public PWObject() {
		_objs = new HashMap<String, Object>();
	}
	public void put(String Key, int Value) {
		_objs.put(Key, Integer.valueOf(Value));
	}
	public void put(String Key, String Value) {
		_objs.put(Key, Value);
	}
	public void put(String Key, long Value) {
		_objs.put(Key, Long.valueOf(Value));
	}
	public void put(String Key, double Value) {
		_objs.put(Key, Double.valueOf(Value));
	}
	public void put(String Key, float Value) {
		_objs.put(Key, Float.valueOf(Value));
	}
	public void putObj(String Key, Object Value) {
		_objs.put(Key, Value);
	}
	/**
	 * The typed getters unbox the stored value. A missing key throws NullPointerException, and a
	 * value stored as another type throws ClassCastException; for example, put("n", 5) stores an
	 * Integer, so getLong("n") fails.
	 */
	public double getDouble(String Key) {
		return (Double)_objs.get(Key);
	}
	public float getFloat(String Key) {
		return (Float)_objs.get(Key);
	}

	public int getInt(String Key) {
		return (Integer)_objs.get(Key);
	}
	public long getLong(String Key) {
		return (Long)_objs.get(Key);
	}
	public Object get(String Key) {
		return _objs.get(Key);
	}
	public String getString(String Key) {
		return (String)_objs.get(Key);
	}
}
