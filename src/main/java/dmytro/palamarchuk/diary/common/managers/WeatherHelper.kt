package dmytro.palamarchuk.diary.common.managers

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.pref_models.TempUnitType
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Current weather at a point, from the weather server PrefUtil.weatherUrl (R.string.weather_url
 * unless set otherwise): an HTTP GET
 * with lat, lon and units=metric, answered with JSON that holds the condition id in
 * weather[0].id and the temperature (°C) in main.temp. Condition ids come in groups: 2xx
 * thunderstorm, 3xx drizzle, 5xx rain, 6xx snow, 7xx fog, 800 clear, 801 and up clouds.
 */
class WeatherHelper {

    interface WeatherCallback {
        fun onResult(id: Int, temp: Int)
    }

    /**
     * temp is in °C; tempByType and tempUnit follow the unit chosen in the settings.
     */
    class WeatherInfo(val iconId: Int, val nameId: Int, val temp: Int) {
        val tempByType: Int get() = if (TempUnitType.isCelsius) temp else (temp * 9 / 5f + 32).roundToInt()
        val tempUnit: String get() = if (TempUnitType.isCelsius) "°C" else "°F"
    }

    class Weather(val id: Int, val temp: Int)

    /**
     * The request runs on IO. The callback runs on Main, and only when the server gave an answer;
     * a failure is logged.
     */
    fun getWeather(lat: Double, lon: Double, callback: WeatherCallback) {
        GlobalScope.launch(Dispatchers.IO) {
            val weather = try {
                parse(load(lat, lon))
            } catch (e: Exception) {
                LogUtil.log(e)
                null
            }
            weather?.let { withContext(Dispatchers.Main) { callback.onResult(it.id, it.temp) } }
        }
    }

    private fun load(lat: Double, lon: Double): String {
        val url = String.format(Locale.US, "%s?lat=%.4f&lon=%.4f&units=metric",
                PrefUtil.weatherUrl, lat, lon)
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            if (connection.responseCode != HttpURLConnection.HTTP_OK)
                throw IOException("weather server answered ${connection.responseCode}")
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    companion object {

        /**
         * Reads a weather server answer; the temperature is rounded to whole degrees.
         */
        @JvmStatic
        fun parse(answer: String): Weather {
            val json = JSONObject(answer)
            return Weather(json.getJSONArray("weather").getJSONObject(0).getInt("id"),
                    json.getJSONObject("main").getDouble("temp").roundToInt())
        }

        @JvmStatic
        fun getWeatherInfo(id: Int, temp: Int): WeatherInfo = when (id) {
            in 200..299 -> WeatherInfo(R.drawable.ic_weather_thunderstorm, R.string.weather_thunderstorm, temp)
            in 300..399 -> WeatherInfo(R.drawable.ic_weather_drizzle, R.string.weather_drizzle, temp)
            in 500..599 -> WeatherInfo(R.drawable.ic_weather_rain, R.string.weather_rain, temp)
            in 600..699 -> WeatherInfo(R.drawable.ic_weather_snow, R.string.weather_snow, temp)
            in 700..799 -> WeatherInfo(R.drawable.ic_weather_fog, R.string.weather_fog, temp)
            800 -> WeatherInfo(R.drawable.ic_weather_clear, R.string.weather_clear, temp)
            else -> WeatherInfo(R.drawable.ic_weather_clouds, R.string.weather_clouds, temp)
        }

        /**
         * The old database kept the weather server's answer as text. Null when there is none or it
         * can't be read.
         */
        @JvmStatic
        fun getWeatherOldDb(text: String?): Weather? {
            if (text.isNullOrEmpty()) return null
            return try {
                parse(text)
            } catch (e: Exception) {
                LogUtil.log(e)
                null
            }
        }
    }
}
