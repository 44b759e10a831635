/*
 * Saves a weather result's id and temperature to the model, then shows the weather on the
 * fragment.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import androidx.lifecycle.lifecycleScope

import dmytro.palamarchuk.diary.common.managers.WeatherHelper

import kotlinx.coroutines.launch

class WeatherResultHandler(private val fragment: EditEventFragment) : WeatherHelper.WeatherCallback {
    override fun onResult(id: Int, temp: Int) {
        // Cancelled when the fragment's lifecycle is destroyed.
        fragment.lifecycleScope.launch {
            fragment.model.setWeather(id, temp)
            fragment.showWeather()
        }
    }
}
