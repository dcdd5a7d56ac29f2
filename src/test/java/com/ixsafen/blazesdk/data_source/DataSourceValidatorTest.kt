package com.ixsafen.blazesdk.data_source

import org.junit.Assert.assertEquals
import org.junit.Test

class DataSourceValidatorTest {
    private fun refusal(source: BlazeDataSourceType): String? =
        runCatching { DataSourceValidator.validate(source, EntryPointSource.ENTRYPOINT) }.exceptionOrNull()?.message

    @Test
    fun refusesSourcesThatCanMatchNothing() {
        assertEquals(null, refusal(BlazeDataSourceType.Labels("sports", maxItems = 5)))
        assertEquals("labels must not be empty for ENTRYPOINT", refusal(BlazeDataSourceType.Labels(" , ")))
        assertEquals("ids must not be empty for ENTRYPOINT", refusal(BlazeDataSourceType.Ids(listOf(""))))
        assertEquals("maxItems must be positive for ENTRYPOINT, was 0", refusal(BlazeDataSourceType.Ids(listOf("v1"), maxItems = 0)))
    }
}
