/*
 * Declares a key-value settings store with an open, load and close lifecycle. Settings can be
 * bound as a whole object through setConfig and read back by class through getConfig. Typed
 * setters and getters address entries either by an integer id or by a string, each getter taking a
 * fallback value. Entries can be removed by several keys or by one key, and clear empties the
 * store.
 */
package com.evsaro.app.config;

public interface VolleyConfig {
	/**
	 * 打开配置文件
	 */
	public abstract void open();

	/**
	 * 关闭配置文件
	 */
	public abstract void close();

	/**
	 * 初始化配置文件
	 * 
	 * @param obj
	 */
	public abstract void setConfig(Object obj);

	/**
	 * 配置文件是否初始化
	 * 
	 * @return
	 */
	public abstract Boolean isLoadConfig();

	/**
	 * 获取配置文件
	 * 
	 * @return
	 */
	public abstract <T> T getConfig(Class<T> c);

	/**
	 * 加载配置文件
	 */
	public abstract void loadConfig();

	/**
	 * 配置文件是否已经关闭
	 * 
	 * @return
	 */
	public abstract boolean isClosed();

	/**
	 * Each value type has two setters, one keyed by an integer id and one keyed by a string name.
	 */
	public abstract void setInt(int rId, int value);

	public abstract void setShort(int rId, short value);

	public abstract void setLong(int rId, long value);

	public abstract void setFloat(int rId, float value);

	public abstract void setDouble(int rId, double value);

	public abstract void setBoolean(int rId, Boolean value);

	public abstract void setString(int rId, String value);

	public abstract void setByte(int rId, byte[] value);

	public abstract void setInt(String name, int value);

	public abstract void setShort(String name, short value);

	public abstract void setLong(String name, long value);

	public abstract void setFloat(String name, float value);

	public abstract void setDouble(String name, double value);

	public abstract void setBoolean(String name, Boolean value);

	public abstract void setString(String name, String value);

	public abstract void setByte(String name, byte[] value);

	/**
	 * Each getter takes a default value. For int and byte[] the default is passed as is; for
	 * short, long, float, double and boolean it is a boxed wrapper, so a null argument compiles
	 * even though the return type is primitive.
	 */
	public abstract int getInt(int rId, int defaultValue);

	public abstract short getShort(int rId, Short defaultValue);

	public abstract long getLong(int rId, Long defaultValue);

	public abstract float getFloat(int rId, Float defaultValue);

	public abstract double getDouble(int rId, Double defalutValue);

	public abstract boolean getBoolean(int rId, Boolean defaultValue);

	public abstract String getString(int rId, String defaultValue);

	public abstract byte[] getByte(int rId, byte[] defaultValue);

	public abstract int getInt(String fileName, int defaultValue);

	public abstract short getShort(String fileName, Short defaultValue);

	public abstract long getLong(String fileName, Long defaultValue);

	public abstract float getFloat(String fileName, Float defaultValue);

	public abstract double getDouble(String fileName, Double defalutValue);

	public abstract boolean getBoolean(String fileName, Boolean defaultValue);

	public abstract String getString(String fileName, String defaultValue);

	public abstract byte[] getByte(String fileName, byte[] defaultValue);

	/**
	 * A call with exactly one String, such as remove("a"), resolves to remove(String keyName)
	 * below, because Java prefers a fixed-arity overload over varargs; two or more strings, or an
	 * array, select this method.
	 */
	public abstract void remove(String... fileNames);

	public abstract void remove(String keyName);

	/**
	 * 清除所有配置
	 */
	public abstract void clear();
}
