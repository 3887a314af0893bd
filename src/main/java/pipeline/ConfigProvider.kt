package pipeline

/** Hands out camera configurations. */
interface ConfigProvider
